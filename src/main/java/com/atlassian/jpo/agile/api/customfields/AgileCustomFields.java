/*
 * Immutable holder for three CustomField references, set once in the constructor and returned
 * unchanged by the getters.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jira.issue.fields.CustomField;

/**
 * JIRA Agile's custom fields.
 */
public class AgileCustomFields {
    private final CustomField epicLinkField;
    private final CustomField epicLabelField;
    private final CustomField storyPointsField;

    /**
     * All three parameters share one type, so swapping two compiles without complaint but silently
     * mixes up the fields.
     */
    public AgileCustomFields(CustomField epicLinkField, CustomField epicLabelField, CustomField storyPointsField) {
        this.epicLinkField = epicLinkField;
        this.epicLabelField = epicLabelField;
        this.storyPointsField = storyPointsField;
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
