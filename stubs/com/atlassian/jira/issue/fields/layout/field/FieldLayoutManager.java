// Stand-in for JIRA's FieldLayoutManager: one default layout for every project and issue type,
// requiring summary, issue type and reporter.
package com.atlassian.jira.issue.fields.layout.field;

import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.project.Project;

import java.util.List;

public class FieldLayoutManager {
    private final FieldLayout defaultLayout = new FieldLayout(List.of(
            new FieldLayoutItem(new OrderableField("summary", "Summary"), true),
            new FieldLayoutItem(new OrderableField("issuetype", "Issue Type"), true),
            new FieldLayoutItem(new OrderableField("reporter", "Reporter"), true),
            new FieldLayoutItem(new OrderableField("assignee", "Assignee"), false),
            new FieldLayoutItem(new OrderableField("description", "Description"), false)));

    public FieldLayout getFieldLayout(Project project, String issueTypeId) {
        return defaultLayout;
    }
}
