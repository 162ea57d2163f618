// Stand-in for JIRA's CustomFieldManager: the host's custom fields.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CustomFieldManager {
    private final Map<String, CustomField> customFields = new LinkedHashMap<>();

    public CustomField getCustomFieldObject(String id) {
        return customFields.get(id);
    }

    /**
     * Unlike JIRA's method, this takes an id and a parser instead of a field type, searcher and
     * contexts.
     */
    public CustomField createCustomField(Long id, String name, List<IssueType> associatedIssueTypes, Function<String, Object> valueFromString) {
        CustomField customField = new CustomField(id, name, associatedIssueTypes, valueFromString);
        customFields.put(customField.getId(), customField);
        return customField;
    }
}
