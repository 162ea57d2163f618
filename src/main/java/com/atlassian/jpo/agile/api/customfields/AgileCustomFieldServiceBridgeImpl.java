/*
 * Implements the agile custom-field bridge by delegating each call to JiraAgile, asking it afresh
 * every time so nothing is cached between calls.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.greenhopper.JiraAgile;
import com.atlassian.jira.issue.issuetype.IssueType;

public class AgileCustomFieldServiceBridgeImpl implements AgileCustomFieldServiceBridge {
    private final JiraAgile jiraAgile;

    public AgileCustomFieldServiceBridgeImpl(JiraAgile jiraAgile) {
        this.jiraAgile = jiraAgile;
    }

    @Override
    public AgileCustomFields getCustomFields() {
        // A new holder is built on each call, with JiraAgile's three fields passed in the link,
        // label, story points order the constructor expects.
        return new AgileCustomFields(jiraAgile.getEpicLinkField(), jiraAgile.getEpicLabelField(), jiraAgile.getStoryPointsField());
    }

    @Override
    public IssueType getEpicIssueType() {
        return jiraAgile.getEpicIssueType();
    }
}
