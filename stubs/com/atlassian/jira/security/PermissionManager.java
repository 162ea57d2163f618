// Stand-in for JIRA's PermissionManager: checks a permission from the project's scheme, its role actors and the user's groups.
package com.atlassian.jira.security;

import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public class PermissionManager {
    private static final String ADMINISTRATORS_GROUP = "jira-administrators";

    private final PermissionSchemeManager permissionSchemeManager;
    private final ProjectRoleService projectRoleService;
    private final ProjectManager projectManager;
    private final UserManager userManager;

    public PermissionManager(PermissionSchemeManager permissionSchemeManager, ProjectRoleService projectRoleService,
                             ProjectManager projectManager, UserManager userManager) {
        this.permissionSchemeManager = permissionSchemeManager;
        this.projectRoleService = projectRoleService;
        this.projectManager = projectManager;
        this.userManager = userManager;
    }

    /** A global permission: the stand-in knows ADMINISTER, held by the administrators group. */
    public boolean hasPermission(int permissionsId, ApplicationUser user) {
        return user != null && permissionsId == Permissions.ADMINISTER
                && userManager.getGroupNamesForUser(user.getName()).contains(ADMINISTRATORS_GROUP);
    }

    public boolean hasPermission(int permissionsId, Project project, ApplicationUser user) {
        // A null user is always refused here, while JIRA lets an anonymous user through where the
        // scheme grants the permission to anyone.
        Scheme scheme = project == null || user == null ? null : permissionSchemeManager.getSchemeFor(project);
        if (scheme == null) {
            return false;
        }
        Set<String> groups = userManager.getGroupNamesForUser(user.getName());
        for (SchemeEntity entity : scheme.getEntities()) {
            if (((Number) entity.getEntityTypeId()).intValue() != permissionsId) {
                continue;
            }
            // Only role entries (through the role's group actors) and group entries can grant
            // here. JIRA also honours a role's user actors, single users, reporters, assignees and
            // other holder types.
            Set<String> holders = "projectrole".equals(entity.getType())
                    ? projectRoleService.groupActors(project, Long.valueOf(entity.getParameter()))
                    : "group".equals(entity.getType()) ? Set.of(entity.getParameter()) : Collections.emptySet();
            if (!Collections.disjoint(holders, groups)) {
                return true;
            }
        }
        return false;
    }

    public Collection<Project> getProjects(int permissionId, ApplicationUser user) {
        return projectManager.getProjectObjects().stream()
                .filter(project -> hasPermission(permissionId, project, user))
                .collect(Collectors.toList());
    }
}
