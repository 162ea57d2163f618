/*
 * Shared base for integration tests that create real issues and worklogs, then read progress data
 * back through a WorkItemExtension. The constructor forwards the platform proxies to
 * BaseIntegrationTest and keeps the other services in package-visible fields that subclasses use
 * directly. Subclasses build issues with createNewIssue, optionally adjusting the input through an
 * IssueInputCallback. They then log time with createWorklog and query the extension with the
 * resulting issue keys.
 */
package it.lucene;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogInputParameters;
import com.atlassian.jira.bc.issue.worklog.WorklogInputParametersImpl;
import com.atlassian.jira.bc.issue.worklog.WorklogResult;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.worklog.Worklog;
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
import com.radiantminds.roadmap.common.extensions.workitems.WorkItemExtension;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.CustomFieldsService;

import it.BaseIntegrationTest;

import java.util.Date;

public abstract class BaseLuceneExtensionLinkDataTest extends BaseIntegrationTest {

    /**
     * Validation and creation go through the IssueService this proxy returns, while the injected
     * issueService only supplies blank input parameters.
     */
    final IssueServiceBridgeProxy issueServiceBridgeVersionProxy;
    final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    final CustomFieldsService customFields;
    final IssueTypeManager issueTypeManager;
    final JiraAuthenticationContext authenticationContext;
    final IssueService issueService;
    final SubTaskManager subTaskManager;
    /**
     * Subclasses call reIndexAll on it when the data they read depends on the index being current.
     */
    final IssueIndexManager issueIndexManager;
    final WorklogService worklogService;
    /**
     * The component under test; subclasses call getExtensionLinkData on it with a set of issue
     * keys.
     */
    final WorkItemExtension workItemExtension;

    public BaseLuceneExtensionLinkDataTest(ProjectServiceBridgeProxy projectServiceBridgeVersionProxy, LoginServiceBridgeProxy loginServiceBridgeVersionProxy, IssueServiceBridgeProxy issueServiceBridgeVersionProxy,
                                           UserServiceBridgeProxy userServiceBridgeVersionProxyComponent, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeVersionProxyComponent, AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                           AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFieldsService customFields,
                                           IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, SubTaskManager subTaskManager,
                                           IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        // The first seven arguments go to BaseIntegrationTest and the rest are kept here, so
        // subclass constructors must pass all sixteen in this order; the issue proxy is both
        // forwarded and kept.
        super(projectServiceBridgeVersionProxy, loginServiceBridgeVersionProxy, issueServiceBridgeVersionProxy, userServiceBridgeVersionProxyComponent,
                schemeEntityTypeUtilsBridgeVersionProxyComponent, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy);
        this.issueServiceBridgeVersionProxy = issueServiceBridgeVersionProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFields = customFields;
        this.issueTypeManager = issueTypeManager;
        this.authenticationContext = authenticationContext;
        this.issueService = issueService;
        this.subTaskManager = subTaskManager;
        this.issueIndexManager = issueIndexManager;
        this.worklogService = worklogService;
        this.workItemExtension = workItemExtension;
    }

    /**
     * Logs timeString, in Jira duration syntax such as "2h", on the issue as the currently
     * authenticated user, starting now. The validation result is passed straight to
     * createAndAutoAdjustRemainingEstimate, which also lowers the issue's remaining estimate by
     * the logged time.
     */
    Worklog createWorklog(Issue issue, String timeString) {
        JiraServiceContext jiraServiceContext = new JiraServiceContextImpl(authenticationContext.getUser());
        WorklogInputParameters worklogInputParameters = WorklogInputParametersImpl.issue(issue).timeSpent(timeString).startDate(new Date()).build();
        WorklogResult createValidationResult = worklogService.validateCreate(jiraServiceContext, worklogInputParameters);
        return worklogService.createAndAutoAdjustRemainingEstimate(jiraServiceContext, createValidationResult, true);
    }

    /**
     * Uses whichever issue type getIssueTypes yields first, so a caller that needs a specific
     * type, such as an epic, must use the overload taking an id. An empty type collection makes
     * next() throw NoSuchElementException.
     */
    Issue createNewIssue(Project project, ApplicationUser user, long estimate, IssueInputCallback inputCallback) {
        return createNewIssue(project, user, estimate, issueTypeManager.getIssueTypes().iterator().next().getId(), inputCallback);
    }

    /**
     * Defaults are filled in first and the callback runs after them, so it can add or overwrite
     * fields such as an epic link before validation. The same estimate becomes both original and
     * remaining estimate. The tests treat it as minutes: 480 with 4h logged expects 0.5 done. The
     * user is reporter, assignee and the acting user for validate and create.
     */
    Issue createNewIssue(Project project, ApplicationUser user, long estimate, String issueTypeId, IssueInputCallback inputCallback) {
        final IssueInputParameters inputParameters = issueService.newIssueInputParameters();
        inputParameters.setProjectId(project.getId());
        inputParameters.setIssueTypeId(issueTypeId);
        inputParameters.setReporterId(user.getKey());
        inputParameters.setAssigneeId(user.getKey());
        inputParameters.setSummary("Test Issue");
        inputParameters.setOriginalAndRemainingEstimate(estimate, estimate);
        inputCallback.apply(inputParameters);

        final IssueService.CreateValidationResult createValidationResult =
                issueServiceBridgeVersionProxy.get().validateCreate(user, inputParameters);
        final IssueService.IssueResult issueResult =
                issueServiceBridgeVersionProxy.get().create(user, createValidationResult);

        return issueResult.getIssue();
    }

    /**
     * Hook for changing the issue input before validation; NONE leaves the defaults untouched.
     */
    interface IssueInputCallback {
        void apply(IssueInputParameters inputParameters);
        IssueInputCallback NONE = new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                // do nothing
            }
        };
    }

}
