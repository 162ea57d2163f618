// Stand-in for JIRA's IssueInputParameters: the values of an issue to create. Estimates are in minutes.
package com.atlassian.jira.issue;

import java.util.HashMap;
import java.util.Map;

public class IssueInputParameters {
    private final Map<String, String[]> actionParameters = new HashMap<>();
    private Long projectId;
    private String issueTypeId;
    private String summary;
    private String reporterId;
    private String assigneeId;
    private Long originalEstimate;
    private Long remainingEstimate;

    public IssueInputParameters setProjectId(Long projectId) {
        this.projectId = projectId;
        return this;
    }

    public Long getProjectId() {
        return projectId;
    }

    public IssueInputParameters setIssueTypeId(String issueTypeId) {
        this.issueTypeId = issueTypeId;
        return this;
    }

    public String getIssueTypeId() {
        return issueTypeId;
    }

    public IssueInputParameters setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public IssueInputParameters setReporterId(String reporterId) {
        this.reporterId = reporterId;
        return this;
    }

    public String getReporterId() {
        return reporterId;
    }

    public IssueInputParameters setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
        return this;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public IssueInputParameters setOriginalAndRemainingEstimate(Long originalEstimate, Long remainingEstimate) {
        this.originalEstimate = originalEstimate;
        this.remainingEstimate = remainingEstimate;
        return this;
    }

    public Long getOriginalEstimate() {
        return originalEstimate;
    }

    public Long getRemainingEstimate() {
        return remainingEstimate;
    }

    public IssueInputParameters addCustomFieldValue(Long customFieldId, String... values) {
        actionParameters.put("customfield_" + customFieldId, values);
        return this;
    }

    public Map<String, String[]> getActionParameters() {
        return actionParameters;
    }
}
