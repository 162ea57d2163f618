// Stand-in for JIRA's OrderableField: a field of the issue screens.
package com.atlassian.jira.issue.fields;

public class OrderableField {
    private final String id;
    private final String name;

    public OrderableField(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
