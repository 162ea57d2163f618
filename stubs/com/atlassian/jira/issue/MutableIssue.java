// Stand-in for JIRA's MutableIssue: the stored issue.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.resolution.Resolution;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a class here but an interface in JIRA. The stub's IssueManager hands out this one stored
 * object, so each setter changes the stored issue at once. JIRA keeps such changes only once the
 * issue is stored through the manager.
 */
public class MutableIssue implements Issue {
    private final Long id;
    private final String key;
    private final Project project;
    private final List<Issue> subTasks = new ArrayList<>();
    private final Map<String, Object> customFieldValues = new HashMap<>();
    private String summary;
    private IssueType issueType;
    private ApplicationUser reporter;
    private ApplicationUser assignee;
    private Long originalEstimate;
    private Long estimate;
    private Long timeSpent;
    private Resolution resolution;
    private Issue parent;

    public MutableIssue(Long id, String key, Project project) {
        this.id = id;
        this.key = key;
        this.project = project;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Project getProjectObject() {
        return project;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public IssueType getIssueTypeObject() {
        return issueType;
    }

    public void setIssueTypeObject(IssueType issueType) {
        this.issueType = issueType;
    }

    public ApplicationUser getReporter() {
        return reporter;
    }

    public void setReporter(ApplicationUser reporter) {
        this.reporter = reporter;
    }

    public ApplicationUser getAssignee() {
        return assignee;
    }

    public void setAssignee(ApplicationUser assignee) {
        this.assignee = assignee;
    }

    public Long getOriginalEstimate() {
        return originalEstimate;
    }

    public void setOriginalEstimate(Long originalEstimate) {
        this.originalEstimate = originalEstimate;
    }

    public Long getEstimate() {
        return estimate;
    }

    public void setEstimate(Long estimate) {
        this.estimate = estimate;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(Long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public Resolution getResolutionObject() {
        return resolution;
    }

    public void setResolutionObject(Resolution resolution) {
        this.resolution = resolution;
    }

    public Collection<Issue> getSubTaskObjects() {
        return subTasks;
    }

    public Issue getParentObject() {
        return parent;
    }

    public void setParentObject(Issue parent) {
        this.parent = parent;
    }

    public Object getCustomFieldValue(CustomField customField) {
        return customFieldValues.get(customField.getId());
    }

    public void setCustomFieldValue(CustomField customField, Object value) {
        customFieldValues.put(customField.getId(), value);
    }
}
