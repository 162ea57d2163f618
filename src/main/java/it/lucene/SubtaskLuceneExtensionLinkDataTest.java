/*
 * Integration test that checks whether the work item extension reports a parent issue's own
 * progress apart from progress rolled up from its subtask. The constructor passes every injected
 * component to the base class, which keeps them for the test to use. The test builds a parent and
 * a subtask inside a project from the base class and links them. It then logs work on the subtask,
 * reindexes, asks the extension for link data on the parent key alone, and checks the progress and
 * status values.
 */
package it.lucene;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.data.entities.plans.TrackerType;
import com.radiantminds.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.radiantminds.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.radiantminds.roadmap.common.extensions.workitems.WorkItemExtension;
import com.radiantminds.roadmap.common.stats.MonitoredCallResult;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.CustomFieldsService;

import it.BaseIntegrationTest;
import it.login.Login;
import it.login.User;

import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;

/**
 * The plugins test runner runs the test inside the running Jira instance, which is where the
 * constructor arguments come from.
 */
@RunWith(AtlassianPluginsTestRunner.class)
public class SubtaskLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    public SubtaskLuceneExtensionLinkDataTest(ProjectServiceBridgeProxy projectServiceBridgeVersionProxy, LoginServiceBridgeProxy loginServiceBridgeVersionProxy, IssueServiceBridgeProxy issueServiceBridgeVersionProxy, UserServiceBridgeProxy userServiceBridgeVersionProxyComponent, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeVersionProxyComponent, AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy, AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFieldsService customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, SubTaskManager subTaskManager, IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        super(projectServiceBridgeVersionProxy, loginServiceBridgeVersionProxy, issueServiceBridgeVersionProxy, userServiceBridgeVersionProxyComponent, schemeEntityTypeUtilsBridgeVersionProxyComponent, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy, agileCustomFieldsServiceBridgeProxy, customFields, issueTypeManager, authenticationContext, issueService, subTaskManager, issueIndexManager, worklogService, workItemExtension);
    }


    @Test
    @Login(user = User.ADMIN)
    public void testSubtaskGet() throws Exception {
        // The @Login annotation makes the test run as the admin user, so this is the admin
        // account.
        final ApplicationUser user = authenticationContext.getUser();

        // Only getTrackerType is stubbed, set to time based. Every other getter on the mock
        // returns Mockito's default (null, zero or false).
        ProgressConfiguration progressConfiguration = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfiguration.getTrackerType()).thenReturn(TrackerType.TimeBased);

        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {

                // A HashSet, so adding the same key twice would still query it once.
                Set<String> issueKeys = Sets.newHashSet();

                // The parent is created with 0L and the subtask with 240L in the same argument, so
                // any work shown for the parent has to come from the subtask.
                Issue parent = createNewIssue(project, user, 0L, BaseLuceneExtensionLinkDataTest.IssueInputCallback.NONE);
                Issue subtask = createNewIssue(project, user, 240L, BaseLuceneExtensionLinkDataTest.IssueInputCallback.NONE);

                // The link must exist before reindexing, or the index would not record the
                // parent-subtask relation.
                subTaskManager.createSubTaskIssueLink(parent, subtask, user.getDirectoryUser());

                // The only logged work in the test goes on the subtask.
                createWorklog(subtask, "2h");

                // The link and the worklog were added after the issues were first indexed. The
                // extension reads progress from the index, so both issues, and then the whole
                // index, are reindexed before the query.
                issueIndexManager.reIndex(parent);
                issueIndexManager.reIndex(subtask);
                issueIndexManager.reIndexAll();

                // Only the parent key is queried, so the subtask's work can reach the result only
                // through rollup.
                issueKeys.add(parent.getKey());

                MonitoredCallResult<WorkItemExtensionLinkData> monitoredCallResult = workItemExtension.getExtensionLinkData(progressConfiguration, issueKeys);

                WorkItemExtensionLinkData data = monitoredCallResult.getResult();

                Assert.assertNotNull(data.getFullProgress(parent.getKey()));
                // The parent has no work logged against it, so its own done percentage is expected
                // to be 0.0.
                Assert.assertEquals(data.getProgress(parent.getKey()).getDonePercentage(), 0.0, 0.00001);
                // Full progress includes the subtask, and the 2h worklog is expected to make it
                // exactly half done, 0.5.
                Assert.assertEquals(data.getFullProgress(parent.getKey()).getDonePercentage(), 0.5, 0.00001);
                // No issue status is changed, so the parent must not count as done even though
                // progress is non-zero.
                Assert.assertEquals(Boolean.FALSE, data.getStatusData(parent.getKey()).isDone());
            }
        });
    }

}
