// Stand-in for JIRA's Project: every project has all the host's issue types.
package com.atlassian.jira.project;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public class Project {
    private final Long id;
    private final String key;
    private final String name;
    private final String description;
    private final ApplicationUser lead;
    private final String url;
    private final IssueTypeManager issueTypeManager;

    public Project(Long id, String key, String name, String description, ApplicationUser lead, String url, IssueTypeManager issueTypeManager) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.description = description;
        this.lead = lead;
        this.url = url;
        this.issueTypeManager = issueTypeManager;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ApplicationUser getProjectLead() {
        return lead;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns every issue type the host's IssueTypeManager has, unlike JIRA, where a project gets
     * only the types of its issue type scheme.
     */
    public Collection<IssueType> getIssueTypes() {
        return issueTypeManager.getIssueTypes();
    }
}
