/*
 * Checks that a bulk release sync keeps going past version ids it cannot use. Of three ids, two
 * give violation messages, while the one real version still gets its new name.
 */
package com.radiantminds.roadmap.jira.common.extensions.releases;

import static org.junit.Assert.assertEquals;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.radiantminds.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;
import com.radiantminds.roadmap.common.handlers.sync.releases.VersionsBulkSyncRequestImpl;

import org.junit.Test;
import org.mockito.Mockito;

public class JiraReleaseExtensionTest {

    @Test
    public void unknownVersionsGiveViolationsAndTheOthersAreStillSynced() throws Exception {
        ProjectManager projectManager = new ProjectManager(new IssueTypeManager());
        VersionManager versionManager = new VersionManager(projectManager);
        PermissionManager permissionManager = Mockito.mock(PermissionManager.class);
        // Every permission check passes, so only the ids themselves can cause violations.
        Mockito.when(permissionManager.hasPermission(Mockito.anyInt(), Mockito.any(Project.class), Mockito.any())).thenReturn(true);
        Project project = projectManager.createProject("P", "P", "", null, null);
        Version version = versionManager.createVersion("old", null, "", project.getId(), null);
        ValidReleaseSyncRequest nameOnly = Mockito.mock(ValidReleaseSyncRequest.class);
        // Only the name is synced: the date flags keep Mockito's default of false, and the start
        // and release dates are null.
        Mockito.when(nameOnly.isSyncName()).thenReturn(true);

        ReleaseSyncResult result = new JiraReleaseExtension(new JiraAuthenticationContext(), permissionManager, versionManager)
                .synchronizeReleaseData(new VersionsBulkSyncRequestImpl(Sets.newHashSet("lnk", "99999", version.getId().toString()),
                        nameOnly, null, null, "new"));

        assertEquals(2, result.getViolationMessages().size());
        // The rename shows that the real id was synced whatever the failing ids' position in the
        // iteration.
        assertEquals("new", version.getName());
    }
}
