/*
 * Checks the extension's progress, status and time data for a single unlinked issue. One issue is
 * created with an estimate of 480, 4h is logged on it, and its key is the only one passed to
 * getExtensionLinkData. The assertions expect half the estimate done, the issue not done, and 4h
 * of time spent reported in seconds.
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

import it.login.Login;
import it.login.User;

import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;

@RunWith(AtlassianPluginsTestRunner.class)
public class SimpleLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    public SimpleLuceneExtensionLinkDataTest(ProjectServiceBridgeProxy projectServiceBridgeVersionProxy, LoginServiceBridgeProxy loginServiceBridgeVersionProxy, IssueServiceBridgeProxy issueServiceBridgeVersionProxy, UserServiceBridgeProxy userServiceBridgeVersionProxyComponent, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeVersionProxyComponent, AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy, AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFieldsService customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, SubTaskManager subTaskManager, IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        super(projectServiceBridgeVersionProxy, loginServiceBridgeVersionProxy, issueServiceBridgeVersionProxy, userServiceBridgeVersionProxyComponent, schemeEntityTypeUtilsBridgeVersionProxyComponent, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy, agileCustomFieldsServiceBridgeProxy, customFields, issueTypeManager, authenticationContext, issueService, subTaskManager, issueIndexManager, worklogService, workItemExtension);
    }

    @Test
    @Login(user = User.ADMIN)
    public void testSimpleGet() throws Exception {
        // Captured before withProject so the anonymous callback can use it as a final local when
        // creating the issue.
        final ApplicationUser user = authenticationContext.getUser();

        // Stubbed to TimeBased so progress is derived from time; other calls on the mock return
        // Mockito's defaults.
        final ProgressConfiguration progressConfiguration = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfiguration.getTrackerType()).thenReturn(TrackerType.TimeBased);

        withProject(new Function() {
            @Override
            public void apply(Project project) throws Exception {
                final Set<String> issueKeys = Sets.newHashSet();
                // NONE keeps the base defaults, so the issue gets the first available issue type
                // and 480 as both its original and its remaining estimate.
                final Issue issue = createNewIssue(project, user, 480, IssueInputCallback.NONE);

                // log 4 of the 8 hours total estimate
                createWorklog(issue, "4h");
                issueKeys.add(issue.getKey());

                // The single key is the only one queried; getResult below unwraps the per-key data
                // from the MonitoredCallResult.
                MonitoredCallResult<WorkItemExtensionLinkData> monitoredCallResult = workItemExtension.getExtensionLinkData(progressConfiguration, issueKeys);

                WorkItemExtensionLinkData data = monitoredCallResult.getResult();
                // 4h is 240 of the 480 estimate, so 240 / 480 gives 0.5 done.
                Assert.assertEquals(data.getProgress(issue.getKey()).getDonePercentage(), 0.5, 0.00001);
                // Logged time alone does not mark the issue done.
                Assert.assertEquals(Boolean.FALSE, data.getStatusData(issue.getKey()).isDone());
                // Time spent comes back in seconds and is unwrapped with get(): 4h is 4 × 3600 =
                // 14400.
                Assert.assertEquals(new Long(14400), data.getTimeData(issue.getKey()).getTimeSpent().get());

            }
        });
    }

}
