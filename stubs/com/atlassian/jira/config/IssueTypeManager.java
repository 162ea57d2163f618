// Stand-in for JIRA's IssueTypeManager: the host's issue types, in order.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IssueTypeManager {
    private final List<IssueType> issueTypes = new ArrayList<>();

    public Collection<IssueType> getIssueTypes() {
        return issueTypes;
    }

    public IssueType getIssueType(String id) {
        return issueTypes.stream().filter(type -> type.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * JIRA assigns issue type ids itself, but here the caller picks one, and duplicates go
     * unchecked.
     */
    public IssueType createIssueType(String id, String name, String description, String iconUrl, boolean subTask) {
        IssueType issueType = new IssueType(id, name, description, iconUrl, subTask);
        issueTypes.add(issueType);
        return issueType;
    }
}
