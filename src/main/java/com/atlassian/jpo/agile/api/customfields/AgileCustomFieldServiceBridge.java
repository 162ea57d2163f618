package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jira.issue.issuetype.IssueType;

public interface AgileCustomFieldServiceBridge {
    AgileCustomFields getCustomFields();

    /**
     * @return the issue type JIRA Agile gives its epics
     */
    IssueType getEpicIssueType();
}
