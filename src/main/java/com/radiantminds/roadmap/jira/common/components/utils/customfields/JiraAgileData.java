package com.radiantminds.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jira.issue.fields.CustomField;

/**
 * JIRA Agile's epic issue type and fields.
 */
public class JiraAgileData {
    private final String epicIssueTypeId;
    private final CustomField epicLinkField;
    private final CustomField epicLabelField;
    private final CustomField storyPointsField;

    public JiraAgileData(String epicIssueTypeId, CustomField epicLinkField, CustomField epicLabelField, CustomField storyPointsField) {
        this.epicIssueTypeId = epicIssueTypeId;
        this.epicLinkField = epicLinkField;
        this.epicLabelField = epicLabelField;
        this.storyPointsField = storyPointsField;
    }

    public String getEpicIssueTypeId() {
        return epicIssueTypeId;
    }

    public CustomField getEpicLinkField() {
        return epicLinkField;
    }

    public CustomField getEpicLabelField() {
        return epicLabelField;
    }

    public CustomField getStoryPointsField() {
        return storyPointsField;
    }
}
