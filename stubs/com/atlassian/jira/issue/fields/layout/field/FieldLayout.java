// Stand-in for JIRA's FieldLayout.
package com.atlassian.jira.issue.fields.layout.field;

import java.util.List;

public class FieldLayout {
    private final List<FieldLayoutItem> fieldLayoutItems;

    public FieldLayout(List<FieldLayoutItem> fieldLayoutItems) {
        this.fieldLayoutItems = fieldLayoutItems;
    }

    public List<FieldLayoutItem> getFieldLayoutItems() {
        return fieldLayoutItems;
    }
}
