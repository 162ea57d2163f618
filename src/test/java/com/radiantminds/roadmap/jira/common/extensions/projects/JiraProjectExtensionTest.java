/*
 * Tests JiraProjectExtension.listProjects against in-memory managers and a Mockito
 * PermissionManager. The first test checks that the query matches a project's key or name ignoring
 * case, and that the projects listed depend on the access asked for. The second checks that,
 * without JIRA Agile data, the result has no epic type or story points field, and that relative
 * icon paths are made absolute.
 */
package com.radiantminds.roadmap.jira.common.extensions.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.radiantminds.roadmap.common.extensions.projects.ListProjectResult;
import com.radiantminds.roadmap.common.extensions.projects.ProjectAccess;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.CustomFieldsService;

import java.util.List;

import org.junit.Test;
import org.mockito.Mockito;

public class JiraProjectExtensionTest {
    private final IssueTypeManager issueTypeManager = new IssueTypeManager();
    private final ProjectManager projectManager = new ProjectManager(issueTypeManager);
    /**
     * Mocked, so only stubbed calls return projects; an unstubbed getProjects yields an empty
     * collection.
     */
    private final PermissionManager permissionManager = Mockito.mock(PermissionManager.class);
    /**
     * The mocked CustomFieldsService returns null from getJiraAgileData, the same value the real
     * service gives when JIRA Agile is not available and licensed.
     */
    private final JiraProjectExtension extension = new JiraProjectExtension(new JiraAuthenticationContext(), permissionManager,
            projectManager, issueTypeManager, new FieldLayoutManager(), new ApplicationProperties(), Mockito.mock(CustomFieldsService.class));

    @Test
    public void queryMatchesKeyOrNameIgnoringCase() {
        Project alpha = projectManager.createProject("Alpha", "ALP", "", null, null);
        Project beta = projectManager.createProject("Beta", "BET", "", null, null);
        // Stubbed only for Create Issue with a null user, and with Beta first, so getting ALP at
        // index 0 shows that the query filtered Beta out.
        Mockito.when(permissionManager.getProjects(Permissions.CREATE_ISSUE, null)).thenReturn(List.of(beta, alpha));

        assertEquals("ALP", extension.listProjects(ProjectAccess.CREATE_ISSUES, "alp", null, null, false).getProjects().get(0).getKey());
        // ETA matches no key, but it is part of the name Beta once case is ignored.
        assertEquals("BET", extension.listProjects(ProjectAccess.CREATE_ISSUES, "ETA", null, null, false).getProjects().get(0).getKey());
        // Browse was not stubbed, so the same query finds nothing; the permission used follows the
        // requested access.
        assertEquals(0, extension.listProjects(ProjectAccess.BROWSE, "alp", null, null, false).getProjects().size());
    }

    @Test
    public void withoutLicensedJiraAgileTheResultHasNoAgileDataAndIconUrlsAreAbsolute() {
        issueTypeManager.createIssueType("1", "Bug", "", "/images/bug.png", false);
        // Created in this order, so index 0 is the type with a relative icon path and index 1 the
        // type with an absolute one.
        issueTypeManager.createIssueType("2", "Remote", "", "https://icons.example/remote.png", false);

        ListProjectResult result = extension.listProjects(ProjectAccess.BROWSE, null, null, null, true);

        assertNull(result.getEpicIssueType());
        assertNull(result.getStoryPointsField());
        assertFalse(result.getIssueTypes().get(0).isStoryPointsEnabled());
        // The relative path comes back with a base URL in front, while the absolute one is kept
        // unchanged.
        assertEquals("http://localhost:2990/jira/images/bug.png", result.getIssueTypes().get(0).getIconUrl());
        assertEquals("https://icons.example/remote.png", result.getIssueTypes().get(1).getIconUrl());
    }
}
