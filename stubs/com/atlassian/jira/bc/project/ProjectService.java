// Stand-in for JIRA 6.3's ProjectService: validated creation, scheme update, lookup and deletion of projects.
package com.atlassian.jira.bc.project;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ProjectService {
    private final ProjectManager projectManager;
    private final PermissionManager permissionManager;
    private final PermissionSchemeManager permissionSchemeManager;
    private final ProjectRoleService projectRoleService;
    private final VersionManager versionManager;
    private final IssueManager issueManager;
    private final UserManager userManager;

    public ProjectService(ProjectManager projectManager, PermissionManager permissionManager, PermissionSchemeManager permissionSchemeManager,
                          ProjectRoleService projectRoleService, VersionManager versionManager, IssueManager issueManager, UserManager userManager) {
        this.projectManager = projectManager;
        this.permissionManager = permissionManager;
        this.permissionSchemeManager = permissionSchemeManager;
        this.projectRoleService = projectRoleService;
        this.versionManager = versionManager;
        this.issueManager = issueManager;
        this.userManager = userManager;
    }

    /**
     * assigneeType is neither checked nor kept here, while JIRA validates it and stores it as the
     * project's default assignee.
     */
    public CreateProjectValidationResult validateCreateProject(User user, String name, String key, String description,
                                                               String leadName, String url, Long assigneeType) {
        ErrorCollection errors = new SimpleErrorCollection();
        if (!permissionManager.hasPermission(Permissions.ADMINISTER, ApplicationUsers.from(user))) {
            errors.addErrorMessage("You must have global administrator rights in order to create a project.");
        }
        // This fixed pattern admits digits and underscores after the first capital and has no
        // length cap; JIRA checks keys against its configurable project key pattern, letters only
        // by default, and a maximum length.
        if (key == null || !key.matches("[A-Z][A-Z0-9_]+")) {
            errors.addErrorMessage("You must specify a unique project key, made of capital letters.");
        } else if (projectManager.getProjectObjByKey(key) != null) {
            errors.addErrorMessage("Project '" + key + "' uses this project key.");
        }
        if (name == null || name.isEmpty() || projectManager.getProjectObjByName(name) != null) {
            errors.addErrorMessage("You must specify a unique project name.");
        }
        ApplicationUser lead = userManager.getUserByName(leadName);
        if (lead == null) {
            errors.addErrorMessage("The user you have specified as project lead does not exist.");
        }
        return new CreateProjectValidationResult(errors, name, key, description, lead, url);
    }

    /** Creates the project with the default role actors and the default permission scheme. */
    public Project createProject(CreateProjectValidationResult result) {
        result.checkValid();
        Project project = projectManager.createProject(result.name, result.key, result.description, result.lead, result.url);
        projectRoleService.addDefaultActors(project);
        permissionSchemeManager.addSchemeToProject(project, permissionSchemeManager.getDefaultSchemeObject());
        return project;
    }

    public UpdateProjectSchemesValidationResult validateUpdateProjectSchemes(ApplicationUser user, Long permissionSchemeId,
                                                                             Long notificationSchemeId, Long issueSecuritySchemeId) {
        ErrorCollection errors = new SimpleErrorCollection();
        if (!permissionManager.hasPermission(Permissions.ADMINISTER, user)) {
            errors.addErrorMessage("You must have global administrator rights in order to modify project schemes.");
        }
        if (permissionSchemeId != null && permissionSchemeManager.getSchemeObject(permissionSchemeId) == null) {
            errors.addErrorMessage("No permission scheme with id " + permissionSchemeId);
        }
        // Any issue security scheme id is rejected and the notification scheme id is ignored here;
        // JIRA looks both up.
        if (issueSecuritySchemeId != null) {
            errors.addErrorMessage("No issue security scheme with id " + issueSecuritySchemeId);
        }
        return new UpdateProjectSchemesValidationResult(errors, permissionSchemeId);
    }

    public void updateProjectSchemes(UpdateProjectSchemesValidationResult result, Project project) {
        result.checkValid();
        // Only the permission scheme is changed here; JIRA also applies the notification and issue
        // security schemes.
        if (result.permissionSchemeId != null) {
            Scheme scheme = permissionSchemeManager.getSchemeObject(result.permissionSchemeId);
            permissionSchemeManager.removeSchemesFromProject(project);
            permissionSchemeManager.addSchemeToProject(project, scheme);
        }
    }

    public GetProjectResult getProjectByKey(ApplicationUser user, String key) {
        ErrorCollection errors = new SimpleErrorCollection();
        Project project = projectManager.getProjectObjByKey(key);
        if (!permissionManager.hasPermission(Permissions.BROWSE, project, user)) {
            errors.addErrorMessage("No project could be found with key '" + key + "'.");
            project = null;
        }
        return new GetProjectResult(errors, project);
    }

    public DeleteProjectValidationResult validateDeleteProject(ApplicationUser user, String key) {
        ErrorCollection errors = new SimpleErrorCollection();
        Project project = projectManager.getProjectObjByKey(key);
        if (!permissionManager.hasPermission(Permissions.ADMINISTER, user)) {
            errors.addErrorMessage("You must have global administrator rights in order to delete a project.");
        } else if (project == null) {
            errors.addErrorMessage("No project could be found with key '" + key + "'.");
        }
        return new DeleteProjectValidationResult(errors, project);
    }

    /** Deletes the project with its issues, versions, role actors and scheme association. */
    public void deleteProject(ApplicationUser user, DeleteProjectValidationResult result) {
        result.checkValid();
        Project project = result.getProject();
        issueManager.removeProjectIssues(project);
        versionManager.deleteAllVersions(project.getId());
        projectRoleService.removeAllActors(project);
        permissionSchemeManager.removeSchemesFromProject(project);
        projectManager.removeProject(project);
    }

    public static class CreateProjectValidationResult extends ServiceResultImpl {
        private final String name;
        private final String key;
        private final String description;
        private final ApplicationUser lead;
        private final String url;

        CreateProjectValidationResult(ErrorCollection errors, String name, String key, String description, ApplicationUser lead, String url) {
            super(errors);
            this.name = name;
            this.key = key;
            this.description = description;
            this.lead = lead;
            this.url = url;
        }
    }

    public static class UpdateProjectSchemesValidationResult extends ServiceResultImpl {
        private final Long permissionSchemeId;

        UpdateProjectSchemesValidationResult(ErrorCollection errors, Long permissionSchemeId) {
            super(errors);
            this.permissionSchemeId = permissionSchemeId;
        }
    }

    public static class GetProjectResult extends ServiceResultImpl {
        private final Project project;

        GetProjectResult(ErrorCollection errors, Project project) {
            super(errors);
            this.project = project;
        }

        public Project getProject() {
            return project;
        }
    }

    public static class DeleteProjectValidationResult extends GetProjectResult {
        DeleteProjectValidationResult(ErrorCollection errors, Project project) {
            super(errors, project);
        }
    }
}
