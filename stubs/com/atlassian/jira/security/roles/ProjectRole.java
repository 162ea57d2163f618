// Stand-in for JIRA's ProjectRole.
package com.atlassian.jira.security.roles;

public class ProjectRole {
    private final Long id;
    private final String name;

    public ProjectRole(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
