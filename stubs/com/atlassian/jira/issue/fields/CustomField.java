// Stand-in for JIRA's CustomField: its id, name, the issue types it applies to (none: all) and the value its type reads from an input.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.List;
import java.util.function.Function;

public class CustomField {
    private final Long idAsLong;
    private final String name;
    private final List<IssueType> associatedIssueTypes;
    private final Function<String, Object> valueFromString;

    public CustomField(Long idAsLong, String name, List<IssueType> associatedIssueTypes, Function<String, Object> valueFromString) {
        this.idAsLong = idAsLong;
        this.name = name;
        this.associatedIssueTypes = associatedIssueTypes;
        this.valueFromString = valueFromString;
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

    public Object getSingularObjectFromString(String value) {
        return valueFromString.apply(value);
    }

    public Object getValue(Issue issue) {
        return issue.getCustomFieldValue(this);
    }
}
