// Stand-in for JIRA's CustomField: its id, name and the issue types it applies to (none: all).
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.List;

public class CustomField {
    private final Long idAsLong;
    private final String name;
    private final List<IssueType> associatedIssueTypes;

    public CustomField(Long idAsLong, String name, List<IssueType> associatedIssueTypes) {
        this.idAsLong = idAsLong;
        this.name = name;
        this.associatedIssueTypes = associatedIssueTypes;
    }

    public String getId() {
        return "customfield_" + idAsLong;
    }

    public Long getIdAsLong() {
        return idAsLong;
    }

    public String getName() {
        return name;
    }

    public List<IssueType> getAssociatedIssueTypeObjects() {
        return associatedIssueTypes;
    }

    public Object getValue(Issue issue) {
        return issue.getCustomFieldValue(this);
    }
}
