package it;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectCreationData;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.atlassian.test.categories.OnDemandAcceptanceTest;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.extensions.info.InfoExtension;
import com.radiantminds.roadmap.common.extensions.projects.IssueTypeData;
import com.radiantminds.roadmap.common.extensions.projects.ListProjectResult;
import com.radiantminds.roadmap.common.extensions.projects.ProjectAccess;
import com.radiantminds.roadmap.common.extensions.projects.ProjectData;
import com.radiantminds.roadmap.common.extensions.projects.ProjectExtension;
import com.radiantminds.roadmap.common.extensions.projects.ProjectIssueTypeData;

import it.login.Login;
import it.login.User;
import it.testdata.TestData;

import javax.annotation.Nullable;

import junit.framework.Assert;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
@Category(OnDemandAcceptanceTest.class)
public class ProjectExtensionTest extends BaseIntegrationTest
{
    private final ProjectExtension projectExtension;
    private final InfoExtension infoExtension;
    private final ProjectService projectService;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;

    public ProjectExtensionTest(ProjectExtension projectExtension, InfoExtension infoExtension, ProjectService projectService, ProjectServiceBridgeProxy projectServiceBridgeProxy, LoginServiceBridgeProxy loginServiceBridgeProxy, IssueServiceBridgeProxy issueServiceBridgeProxy, UserServiceBridgeProxy userServiceBridgeProxy, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy, AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy, AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy)
    {
        super(projectServiceBridgeProxy, loginServiceBridgeProxy, issueServiceBridgeProxy, userServiceBridgeProxy, schemeEntityTypeUtilsBridgeProxy, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy);
        this.projectExtension = projectExtension;
        this.infoExtension = infoExtension;
        this.projectService = projectService;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
    }

    @Test
    public void testExcluded() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, null, true);
                Assert.assertEquals(6, listProjectResult.getProjects().size());
                final ListProjectResult excludedListProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, Sets.newHashSet(listProjectResult.getProjects().get(0).getId()), true);
                Assert.assertEquals(5, excludedListProjectResult.getProjects().size());
                Assert.assertFalse(excludedListProjectResult.isMoreAvailable());
            }
        });
    }

    @Test
    public void testBaseRetrieval61() throws Exception {
        if (isVersionLessThanOrEqualTo64()) {
            testBaseRetrieval(new String[]{"summary", "issuetype", "reporter"}, 6);
        }
    }

    @Test
    public void testBaseRetrieval641() throws Exception {
        if (isVersionAbove64AndBelow70()) {
            testBaseRetrieval(new String[]{"summary", "issuetype", "reporter", "assignee"}, 6);
        }
    }

    @Test
    public void testBaseRetrieval70() throws Exception {
        if (isVersion70OrAbove()) {
            testBaseRetrieval(new String[]{"summary", "issuetype", "reporter"}, 4);
        }
    }

    private void testBaseRetrieval(String[] requiredFields, int expectedIssueTypeCount) throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, null, true);
                Assert.assertEquals(6, listProjectResult.getProjects().size());
                Assert.assertFalse(listProjectResult.isMoreAvailable());
                Assert.assertNotNull(listProjectResult.getEpicIssueType());
                Assert.assertNotNull(listProjectResult.getStoryPointsField());
                Assert.assertNotNull(listProjectResult.getEpicLabelField());
                Assert.assertNotNull(listProjectResult.getEpicLinkField());
                final ProjectData fooAProject = Iterables.find(listProjectResult.getProjects(), new Predicate<ProjectData>()
                {
                    @Override
                    public boolean apply(@Nullable final ProjectData projectData)
                    {
                        return "FOOA".equals(projectData.getKey());
                    }
                });
                Assert.assertEquals("FOOA", fooAProject.getKey());
                Assert.assertEquals("FOOA", fooAProject.getName());
                final ProjectData testDataProject = Iterables.find(listProjectResult.getProjects(), new Predicate<ProjectData>()
                {
                    @Override
                    public boolean apply(@Nullable final ProjectData projectData)
                    {
                        return "SCRUM".equals(projectData.getKey());
                    }
                });
                Assert.assertEquals("SCRUM", testDataProject.getKey());
                Assert.assertEquals(expectedIssueTypeCount, testDataProject.getIssueTypes().size());

                final ProjectIssueTypeData bugIssueTypeData = Iterables.find(testDataProject.getIssueTypes(), new Predicate<ProjectIssueTypeData>()
                {
                    @Override
                    public boolean apply(@Nullable final ProjectIssueTypeData input)
                    {
                        return input.getId().equals("1");
                    }
                });

                // check required fields
                Assert.assertEquals(requiredFields.length, bugIssueTypeData.getRequiredFields().size());
                for (String requiredField : requiredFields) {
                    Assert.assertTrue(bugIssueTypeData.getRequiredFields().contains(requiredField));
                }

                Assert.assertEquals(6, listProjectResult.getIssueTypes().size());
                final IssueTypeData story = Iterables.find(listProjectResult.getIssueTypes(), new Predicate<IssueTypeData>()
                {
                    @Override
                    public boolean apply(@Nullable final IssueTypeData input)
                    {
                        return input.getName().equals("Story");
                    }
                });
                Assert.assertEquals("Story", story.getName());
                Assert.assertEquals("Created by JIRA Agile - do not edit or delete. Issue type for a user story.", story.getDescription());
                Assert.assertTrue(story.getIconUrl().startsWith("http://"));
                Assert.assertFalse(story.isSubTask());
                Assert.assertTrue(story.isStoryPointsEnabled());
            }
        });
    }

    @Test
    public void testLimitedRetrieval() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, 3, null, true);
                Assert.assertEquals(3, listProjectResult.getProjects().size());
                Assert.assertTrue(listProjectResult.isMoreAvailable());
            }
        });
    }

    @Test
    public void testQueryStringRetrieval() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, "FOO", null, null, true);
                Assert.assertEquals(3, listProjectResult.getProjects().size());
                Assert.assertFalse(listProjectResult.isMoreAvailable());
            }
        });
    }

    @Test
    public void testDefaultedProjectAccessWithoutDefault() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ProjectService.GetProjectResult getProjectResult = projectService.getProjectByKey(getCurrentUser(), "FOOA");
                final ListProjectResult listProjectResult = projectExtension.getDefaultedProject(ProjectAccess.BROWSE, getProjectResult.getProject().getId(), true);
                Assert.assertEquals(1, listProjectResult.getProjects().size());
                Assert.assertEquals("FOOA", listProjectResult.getProjects().get(0).getKey());
            }
        });
    }

    @Test
    public void testDefaultedProjectAccessWithDefault() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.getDefaultedProject(ProjectAccess.BROWSE, TestData.Projects.NonExisting.ID, true);
                Assert.assertEquals(1, listProjectResult.getProjects().size());
                Assert.assertEquals("FOOA", listProjectResult.getProjects().get(0).getKey());
            }
        });
    }

    @Test
    public void testDefaultedProjectWithRequiredFields() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ProjectService.GetProjectResult getProjectResult = projectService.getProjectByKey(getCurrentUser(), "FOOA");
                final ListProjectResult listProjectResult = projectExtension.getDefaultedProject(ProjectAccess.BROWSE, getProjectResult.getProject().getId(), true);
                Assert.assertEquals(1, listProjectResult.getProjects().size());
                Assert.assertEquals("FOOA", listProjectResult.getProjects().get(0).getKey());
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("summary"));
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("issuetype"));
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("reporter"));
            }
        });
    }

    @Test
    public void testDefaultedProjectWithoutRequiredFields() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ProjectService.GetProjectResult getProjectResult = projectService.getProjectByKey(getCurrentUser(), "FOOA");
                final ListProjectResult listProjectResult = projectExtension.getDefaultedProject(ProjectAccess.BROWSE, getProjectResult.getProject().getId(), false);
                Assert.assertEquals(1, listProjectResult.getProjects().size());
                Assert.assertEquals("FOOA", listProjectResult.getProjects().get(0).getKey());
                Assert.assertEquals(0, listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().size());
            }
        });
    }

    @Test
    public void testListProjectsWithRequiredFields() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, null, true);
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("summary"));
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("issuetype"));
                Assert.assertTrue(listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().contains("reporter"));
            }
        });
    }

    @Test
    public void testListProjectsWithoutRequiredFields() throws Exception
    {
        withProjects(new Function()
        {
            @Override
            public void apply() throws Exception
            {
                final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, null, false);
                Assert.assertEquals(0, listProjectResult.getProjects().get(0).getIssueTypes().get(0).getRequiredFields().size());
            }
        });
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testSecurityReadAccess() throws Exception
    {
        final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.BROWSE, null, null, null, true);
        Assert.assertEquals(2, listProjectResult.getProjects().size());
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testSecurityWriteAccess() throws Exception
    {
        final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.CREATE_ISSUES, null, null, null, true);
        Assert.assertEquals(1, listProjectResult.getProjects().size());
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testSecurityWriteAccessForAdminAccess() throws Exception
    {
        final ListProjectResult listProjectResult = projectExtension.listProjects(ProjectAccess.ADMINISTRATE, null, null, null, true);
        Assert.assertEquals(0, listProjectResult.getProjects().size());
    }

    private void withProjects(final Function func) throws Exception
    {
        final String[] keys = new String[]{ "FOOA", "FOOB", "FOOC" };
        try
        {
            for (int i = 0; i < keys.length; i++)
            {
                final  ProjectCreationData projectCreationData = new ProjectCreationData.Builder().withName(keys[i]).withKey(keys[i]).withDescription(keys[i]).withLead(getCurrentUser()).withUrl("http://www.atlassian.com").build();
                final ProjectService.CreateProjectValidationResult createProjectValidationResult = projectServiceBridgeProxy.get().validateCreateProject(getCurrentUser(), projectCreationData);
                projectService.createProject(createProjectValidationResult);
            }
            func.apply();
        }
        finally
        {
            for (int i = 0; i < keys.length; i++)
            {
                final ProjectService.DeleteProjectValidationResult deleteValidationResult = projectService.validateDeleteProject(getCurrentUser(), keys[i]);
                if (deleteValidationResult.isValid())
                {
                    projectService.deleteProject(getCurrentUser(), deleteValidationResult);
                }
            }
        }
    }

    private boolean isVersionLessThanOrEqualTo64() {
        final Version sixFourOne = new Version("6.4.1");
        return !infoExtension.meetsVersionRequirements(sixFourOne);
    }

    private boolean isVersionAbove64AndBelow70() {
        final Version sixFourOne = new Version("6.4.1");
        final Version sevenZero = new Version("7.0");
        return infoExtension.meetsVersionRequirements(sixFourOne) && !infoExtension.meetsVersionRequirements(sevenZero);
    }

    private boolean isVersion70OrAbove() {
        final Version sevenZero = new Version("7.0");
        return infoExtension.meetsVersionRequirements(sevenZero);
    }


    private interface Function
    {
        void apply() throws Exception;
    }
}
