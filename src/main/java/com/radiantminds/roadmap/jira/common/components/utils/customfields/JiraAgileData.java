/*
 * Carries the epic issue type id and the JIRA Agile custom fields that CustomFieldsService reads
 * from its bridge; the project extension takes the story points, epic label and epic link fields
 * from it.
 */
package com.radiantminds.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;

/**
 * JIRA Agile's epic issue type and custom fields.
 */
public class JiraAgileData {
    private final String epicIssueTypeId;
    private final AgileCustomFields customFields;

    public JiraAgileData(String epicIssueTypeId, AgileCustomFields customFields) {
        this.epicIssueTypeId = epicIssueTypeId;
        this.customFields = customFields;
    }

    public String getEpicIssueTypeId() {
        return epicIssueTypeId;
    }

    public AgileCustomFields getCustomFields() {
        return customFields;
    }
}
