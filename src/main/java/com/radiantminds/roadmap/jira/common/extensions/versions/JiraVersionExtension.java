/*
 * Creates and lists JIRA versions, checking the current user's project permissions through
 * PermissionManager first. Creating needs Project Admin on an existing project and hands the
 * request's name, dates and description to VersionManager. Listing needs Browse; without it the
 * caller gets an empty result. Request dates arrive as UTC epoch milliseconds and are turned into
 * Date values, with null kept as no date.
 */
package com.radiantminds.roadmap.jira.common.extensions.versions;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.radiantminds.roadmap.common.extensions.projects.ProjectNotFoundException;
import com.radiantminds.roadmap.common.extensions.versions.CreateVersionPermissionException;
import com.radiantminds.roadmap.common.extensions.versions.CreateVersionRequest;
import com.radiantminds.roadmap.common.extensions.versions.ListVersionResult;
import com.radiantminds.roadmap.common.extensions.versions.VersionData;
import com.radiantminds.roadmap.common.extensions.versions.VersionExtension;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class JiraVersionExtension implements VersionExtension {
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final ProjectManager projectManager;
    private final VersionManager versionManager;

    public JiraVersionExtension(JiraAuthenticationContext authenticationContext, PermissionManager permissionManager,
                                ProjectManager projectManager, VersionManager versionManager) {
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.projectManager = projectManager;
        this.versionManager = versionManager;
    }

    @Override
    public Long createVersion(CreateVersionRequest request) throws ProjectNotFoundException, CreateVersionPermissionException {
        // An unknown project id gives ProjectNotFoundException before any permission check, so the
        // two failures stay distinct.
        Project project = projectManager.getProjectObj(request.getProjectId());
        if (project == null) {
            throw new ProjectNotFoundException(request.getProjectId());
        }
        // Creation is gated by Project Admin on the whole project.
        if (!permissionManager.hasPermission(Permissions.PROJECT_ADMIN, project, authenticationContext.getUser())) {
            throw new CreateVersionPermissionException(request.getProjectId());
        }
        try {
            // A CreateException from VersionManager is rethrown unchecked and names the version,
            // because the interface declares only the project and permission exceptions.
            return versionManager.createVersion(request.getName(), toDate(request.getStartDateUTC()), toDate(request.getEndDateUTC()),
                    request.getDescription(), project.getId(), null).getId();
        } catch (CreateException e) {
            throw new IllegalStateException("Could not create version " + request.getName(), e);
        }
    }

    @Override
    public ListVersionResult findVersions(Long projectId, String query, Set<Long> excluded, int limit) {
        Project project = projectManager.getProjectObj(projectId);
        // A missing project and a project the user may not browse give the same empty result with
        // a false more flag, so callers cannot tell the two apart.
        if (project == null || !permissionManager.hasPermission(Permissions.BROWSE, project, authenticationContext.getUser())) {
            return new ListVersionResult(List.of(), false);
        }
        // Keeps the versions whose id is not excluded and whose name contains the query, with both
        // sides lowercased under Locale.ROOT so that the match does not depend on the server's
        // locale; the order is VersionManager's.
        List<VersionData> matching = versionManager.getVersions(projectId).stream()
                .filter(version -> excluded == null || !excluded.contains(version.getId()))
                .filter(version -> query == null || version.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))
                .map(JiraVersionExtension::toData)
                .collect(Collectors.toList());
        // Example: 7 matching versions with limit 5 give the first 5 and a true flag for more;
        // with limit 10 all 7 come back and the flag is false.
        int count = Math.min(limit, matching.size());
        return new ListVersionResult(matching.subList(0, count), count < matching.size());
    }

    private static VersionData toData(Version version) {
        return new VersionData(version.getId(), version.getName(), version.getDescription(), version.getStartDate(), version.getReleaseDate());
    }

    private static Date toDate(Long utcMillis) {
        // Null stays null, so an absent date reaches JIRA as no date rather than as the epoch.
        return utcMillis == null ? null : new Date(utcMillis);
    }
}
