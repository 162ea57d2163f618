// Stand-in for JIRA's FieldLayoutItem: a field of a layout, required or not.
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;

public class FieldLayoutItem {
    private final OrderableField orderableField;
    private final boolean required;

    public FieldLayoutItem(OrderableField orderableField, boolean required) {
        this.orderableField = orderableField;
        this.required = required;
    }

    public OrderableField getOrderableField() {
        return orderableField;
    }

    public boolean isRequired() {
        return required;
    }
}
