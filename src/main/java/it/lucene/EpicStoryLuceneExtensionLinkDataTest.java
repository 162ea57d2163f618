/*
 * Checks that time logged on a story rolls up to its epic when only the epic's key is queried. An
 * epic is created with no estimate, and a story with a 240 estimate is linked to it. Then 2h is
 * logged on the story, the index is rebuilt, and the extension is asked about the epic. The epic's
 * own progress stays at zero, while its full progress reflects the story's half-spent estimate.
 */
package it.lucene;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;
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

/**
 * The plugin test runner constructs this class with the sixteen components the constructor
 * declares.
 */
@RunWith(AtlassianPluginsTestRunner.class)
public class EpicStoryLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    public EpicStoryLuceneExtensionLinkDataTest(ProjectServiceBridgeProxy projectServiceBridgeVersionProxy, LoginServiceBridgeProxy loginServiceBridgeVersionProxy, IssueServiceBridgeProxy issueServiceBridgeVersionProxy, UserServiceBridgeProxy userServiceBridgeVersionProxyComponent, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeVersionProxyComponent, AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy, AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFieldsService customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, SubTaskManager subTaskManager, IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        // Forwards every component unchanged, in the order the base constructor expects.
        super(projectServiceBridgeVersionProxy, loginServiceBridgeVersionProxy, issueServiceBridgeVersionProxy, userServiceBridgeVersionProxyComponent, schemeEntityTypeUtilsBridgeVersionProxyComponent, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy, agileCustomFieldsServiceBridgeProxy, customFields, issueTypeManager, authenticationContext, issueService, subTaskManager, issueIndexManager, worklogService, workItemExtension);
    }

    @Test
    @Login(user = User.ADMIN)
    public void testEpicStory() throws Exception {
        // Captured before withProject so the anonymous callbacks can use it as a final local to
        // create both issues.
        final ApplicationUser user = authenticationContext.getUser();
        // Only the tracker type is stubbed, as TimeBased; every other call on the mock returns
        // Mockito's defaults.
        final ProgressConfiguration progressConfiguration = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfiguration.getTrackerType()).thenReturn(TrackerType.TimeBased);
        // The epic type id comes from the agile data because the shorter createNewIssue overload
        // would pick the first issue type instead.
        final String epicIssueType = customFields.getJiraAgileData().getEpicIssueTypeId();
        AgileCustomFieldServiceBridge agileCustomFieldServiceBridge = agileCustomFieldsServiceBridgeProxy.get();
        // Resolved once, then read inside the callbacks for the ids of the epic label and epic
        // link fields.
        final AgileCustomFields agileCustomFields = agileCustomFieldServiceBridge.getCustomFields();
        withProject(new Function() {
            @Override
            public void apply(Project project) throws Exception {
                final Set<String> issueKeys = Sets.newHashSet();
                // An estimate of 0 keeps the epic's own progress at 0.0, so the non-zero full
                // progress asserted below comes from the story.
                final Issue epic = createNewIssue(project, user, 0, epicIssueType, new IssueInputCallback() {
                    @Override
                    public void apply(IssueInputParameters inputParameters) {
                        inputParameters.addCustomFieldValue(agileCustomFields.getEpicLabelField().getIdAsLong(), "You want it all");
                    }
                });
                // An estimate of 240 with 2h logged below gives the 0.5 expected for full
                // progress. Setting the epic link field to the epic's key ties the story to the
                // epic.
                final Issue story = createNewIssue(project, user, 240, new IssueInputCallback() {
                    @Override
                    public void apply(IssueInputParameters inputParameters) {
                        inputParameters.addCustomFieldValue(agileCustomFields.getEpicLinkField().getIdAsLong(), String.valueOf(epic.getKey()));
                    }
                });

                // log 2 hours employed for our story
                createWorklog(story, "2h");
                // Rebuilds the issue index so the new epic link and worklog are visible to the
                // index-backed lookup before the epic is queried.
                issueIndexManager.reIndexAll();

                // Only the epic's key goes in; the story has to be reached through its epic link.
                issueKeys.add(epic.getKey());
                MonitoredCallResult<WorkItemExtensionLinkData> monitoredCallResult = workItemExtension.getExtensionLinkData(progressConfiguration, issueKeys);

                WorkItemExtensionLinkData data = monitoredCallResult.getResult();
                // Own progress: the epic has neither an estimate nor logged time, so 0.0.
                Assert.assertEquals(data.getProgress(epic.getKey()).getDonePercentage(), 0.0, 0.00001);
                // Full progress: 2h is 120 of the story's 240, which gives 0.5.
                Assert.assertEquals(data.getFullProgress(epic.getKey()).getDonePercentage(), 0.5, 0.00001);
                // Half-spent work below the epic does not make the epic done.
                Assert.assertEquals(Boolean.FALSE, data.getStatusData(epic.getKey()).isDone());

            }
        });
    }

}
