/*
 * Checks JiraVersionExtension against concrete project and version managers, reading its results
 * back through them, with only PermissionManager mocked so each test grants access for its own
 * project. One test follows UTC millisecond dates from a create request into the stored version;
 * the other checks that the name query ignores case.
 */
package com.radiantminds.roadmap.jira.common.extensions.versions;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.radiantminds.roadmap.common.extensions.versions.CreateVersionRequest;

import java.util.Date;

import org.junit.Test;
import org.mockito.Mockito;

public class JiraVersionExtensionTest {
    /**
     * JUnit builds a new instance per test, so each test starts with empty managers and sees only
     * its own versions.
     */
    private final ProjectManager projectManager = new ProjectManager(new IssueTypeManager());
    private final VersionManager versionManager = new VersionManager(projectManager);
    /**
     * An unstubbed hasPermission answers false, Mockito's default, so each test must grant it
     * first.
     */
    private final PermissionManager permissionManager = Mockito.mock(PermissionManager.class);
    private final JiraVersionExtension extension = new JiraVersionExtension(new JiraAuthenticationContext(), permissionManager,
            projectManager, versionManager);

    @Test
    public void createdVersionTakesItsDatesFromTheUtcMilliseconds() throws Exception {
        Project project = projectManager.createProject("P", "P", "", null, null);
        Mockito.when(permissionManager.hasPermission(Mockito.anyInt(), Mockito.eq(project), Mockito.any())).thenReturn(true);
        CreateVersionRequest request = Mockito.mock(CreateVersionRequest.class);
        Mockito.when(request.getProjectId()).thenReturn(project.getId());
        // These are millisecond instants: the asserts expect exactly new Date(1000L) and new
        // Date(2000L), so no shift may be applied.
        Mockito.when(request.getStartDateUTC()).thenReturn(1000L);
        Mockito.when(request.getEndDateUTC()).thenReturn(2000L);

        Version version = versionManager.getVersion(extension.createVersion(request));

        assertEquals(new Date(1000L), version.getStartDate());
        assertEquals(new Date(2000L), version.getReleaseDate());
        // Because the managers are fresh, the project's unfiltered listing holds exactly this one
        // version.
        assertEquals(1, extension.findVersions(project.getId(), null, null, 10).getVersions().size());
    }

    @Test
    public void queryMatchesTheNameIgnoringCase() throws Exception {
        Project project = projectManager.createProject("P", "P", "", null, null);
        Mockito.when(permissionManager.hasPermission(Mockito.anyInt(), Mockito.eq(project), Mockito.any())).thenReturn(true);
        versionManager.createVersion("Release ONE", null, "", project.getId(), null);
        versionManager.createVersion("Release two", null, "", project.getId(), null);

        // 'one' appears, ignoring case, only in 'Release ONE', so it must come first.
        assertEquals("Release ONE", extension.findVersions(project.getId(), "one", null, 10).getVersions().get(0).getName());
        assertEquals(2, extension.findVersions(project.getId(), "RELEASE", null, 10).getVersions().size());
    }
}
