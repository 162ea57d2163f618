/*
 * Validates a new project for a user from a ProjectCreationData bundle, returning ProjectService's
 * validation result.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;

public interface ProjectServiceBridge {
    ProjectService.CreateProjectValidationResult validateCreateProject(ApplicationUser user, ProjectCreationData projectCreationData);
}
