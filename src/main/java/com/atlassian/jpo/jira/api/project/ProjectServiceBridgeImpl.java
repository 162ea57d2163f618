/*
 * Unpacks ProjectCreationData into the separate arguments of ProjectService.validateCreateProject
 * and returns its result unchanged.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

/**
 * JIRA 6 takes a new project's values one by one, and a directory user.
 */
public class ProjectServiceBridgeImpl implements ProjectServiceBridge {
    private final ProjectService projectService;

    public ProjectServiceBridgeImpl(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Override
    public ProjectService.CreateProjectValidationResult validateCreateProject(ApplicationUser user, ProjectCreationData data) {
        // The lead goes over by user name, so getLead() must be non-null or this throws
        // NullPointerException; the final argument is always passed as null.
        return projectService.validateCreateProject(ApplicationUsers.toDirectoryUser(user), data.getName(), data.getKey(),
                data.getDescription(), data.getLead().getName(), data.getUrl(), null);
    }
}
