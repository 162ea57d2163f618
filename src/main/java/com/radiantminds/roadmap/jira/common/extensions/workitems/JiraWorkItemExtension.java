/*
 * Bridges plan dependencies and progress to JIRA issues. One path turns an IssueLinkRequest into
 * issue links of one type, checking Link Issues on each request issue and Browse on both ends of
 * every link. The other path builds data for each browsable issue key: its own time-based
 * progress, its full progress, its resolution status and its logged time. Full progress covers
 * direct sub-tasks and, when JIRA Agile data is present and the issue has the epic type, the
 * issues whose Epic Link points at it together with their sub-tasks. Every permission check goes
 * through hasPermission with the current user.
 */
package com.radiantminds.roadmap.jira.common.extensions.workitems;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.google.common.base.Optional;
import com.radiantminds.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.radiantminds.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.radiantminds.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.radiantminds.roadmap.common.extensions.workitems.WorkItemExtension;
import com.radiantminds.roadmap.common.stats.MonitoredCallResult;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.CustomFieldsService;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.JiraAgileData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.ofbiz.core.entity.GenericEntityException;

public class JiraWorkItemExtension implements WorkItemExtension {
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final IssueManager issueManager;
    private final IssueLinkManager issueLinkManager;
    private final CustomFieldsService customFieldsService;

    public JiraWorkItemExtension(JiraAuthenticationContext authenticationContext, PermissionManager permissionManager, IssueManager issueManager,
                                 IssueLinkManager issueLinkManager, CustomFieldsService customFieldsService) {
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.issueManager = issueManager;
        this.issueLinkManager = issueLinkManager;
        this.customFieldsService = customFieldsService;
    }

    /**
     * Links each inward issue to each issue of the request, and each issue to each outward issue: for each issue the
     * user may link, to the issues the user may browse. Keys of no issue are passed over.
     */
    @Override
    public void createIssueLinksForDependencies(IssueLinkRequest request) {
        // Parsed once, before any link is made; a link type id that is not a number throws
        // NumberFormatException.
        Long linkTypeId = Long.valueOf(request.getLinkTypeId());
        for (String issueKey : request.getIssueKeys()) {
            Issue issue = issueManager.getIssueObject(issueKey);
            // hasPermission is false for a null issue, so unknown keys are skipped along with
            // issues the user may not link.
            if (!hasPermission(Permissions.LINK_ISSUE, issue)) {
                continue;
            }
            // Each inward issue is linked to this issue, and this issue to each outward issue, so
            // n keys with i inward and o outward ids attempt n × (i + o) links.
            for (String inwardKey : request.getInwardIds()) {
                link(issueManager.getIssueObject(inwardKey), issue, linkTypeId);
            }
            for (String outwardKey : request.getOutwardIds()) {
                link(issue, issueManager.getIssueObject(outwardKey), linkTypeId);
            }
        }
    }

    private void link(Issue source, Issue destination, Long linkTypeId) {
        // Both ends must be browsable; a null end, coming from an unknown key, fails this check
        // and that link is skipped without error.
        if (!hasPermission(Permissions.BROWSE, source) || !hasPermission(Permissions.BROWSE, destination)) {
            return;
        }
        try {
            issueLinkManager.createIssueLink(source.getId(), destination.getId(), linkTypeId, null,
                    ApplicationUsers.toDirectoryUser(authenticationContext.getUser()));
        } catch (CreateException e) {
            // A failure stops the whole request, and any links made before it are kept.
            throw new IllegalStateException("Could not link " + source.getKey() + " to " + destination.getKey(), e);
        }
    }

    /**
     * Time based progress of each issue the user may browse: of the issue itself, and in full with its sub-tasks
     * and, for an epic, the issues whose Epic Link names it, with their sub-tasks.
     */
    @Override
    public MonitoredCallResult<WorkItemExtensionLinkData> getExtensionLinkData(ProgressConfiguration progressConfiguration, Set<String> issueKeys) {
        WorkItemExtensionLinkData data = new WorkItemExtensionLinkData();
        // Read once for the whole call; it is null when JIRA Agile is unavailable or unlicensed,
        // which turns off the epic handling below.
        JiraAgileData agileData = customFieldsService.getJiraAgileData();
        for (String issueKey : issueKeys) {
            Issue issue = issueManager.getIssueObject(issueKey);
            // Keys the user cannot browse get no entry, so the data's getters return null for
            // them.
            if (!hasPermission(Permissions.BROWSE, issue)) {
                continue;
            }
            // withSubTasks returns a new ArrayList, so adding the epic's issues below changes no
            // shared list.
            List<Issue> all = withSubTasks(List.of(issue));
            // An issue counts as an epic only when its issue type id equals JIRA Agile's epic type
            // id.
            if (agileData != null && agileData.getEpicIssueTypeId().equals(issue.getIssueTypeObject().getId())) {
                all.addAll(withSubTasks(epicIssues(issue, agileData.getCustomFields().getEpicLinkField())));
            }
            // The own progress uses the issue alone, without sub-tasks; status is done exactly
            // when a resolution is set, and time spent is absent rather than zero when none was
            // logged.
            data.put(issueKey, progress(List.of(issue)), progress(all),
                    new WorkItemExtensionLinkData.Status(issue.getResolutionObject() != null),
                    new WorkItemExtensionLinkData.Time(Optional.fromNullable(issue.getTimeSpent())));
        }
        return new MonitoredCallResult<>(data);
    }

    private boolean hasPermission(int permission, Issue issue) {
        return issue != null && permissionManager.hasPermission(permission, issue.getProjectObject(), authenticationContext.getUser());
    }

    /**
     * Only direct sub-tasks are added, each right after its parent; sub-tasks of sub-tasks are not
     * walked.
     */
    private static List<Issue> withSubTasks(Collection<Issue> issues) {
        List<Issue> all = new ArrayList<>();
        for (Issue issue : issues) {
            all.add(issue);
            all.addAll(issue.getSubTaskObjects());
        }
        return all;
    }

    private List<Issue> epicIssues(Issue epic, CustomField epicLinkField) {
        ApplicationUser user = authenticationContext.getUser();
        List<Issue> issues = new ArrayList<>();
        try {
            // Reads the Epic Link value of every issue in every project the user may browse, so
            // the cost grows with the number of browsable issues and is paid again for each epic
            // key.
            for (Project project : permissionManager.getProjects(Permissions.BROWSE, user)) {
                for (Long issueId : issueManager.getIssueIdsForProject(project.getId())) {
                    Issue issue = issueManager.getIssueObject(issueId);
                    Object epicLink = issue.getCustomFieldValue(epicLinkField);
                    // Matched by issue id; a value that is not an Issue, including null for an
                    // unlinked issue, is ignored.
                    if (epicLink instanceof Issue && epic.getId().equals(((Issue) epicLink).getId())) {
                        issues.add(issue);
                    }
                }
            }
        } catch (GenericEntityException e) {
            throw new IllegalStateException("Could not read the issues of epic " + epic.getKey(), e);
        }
        return issues;
    }

    /**
     * Time spent / (time spent + remaining estimate), 0 when both are 0.
     */
    private static WorkItemExtensionLinkData.Progress progress(List<Issue> issues) {
        // The sums are in seconds, and a null time spent or estimate counts as 0; for example,
        // 3600 spent and 10800 remaining give 3600 / 14400 = 0.25.
        long spent = 0;
        long remaining = 0;
        for (Issue issue : issues) {
            spent += issue.getTimeSpent() == null ? 0 : issue.getTimeSpent();
            remaining += issue.getEstimate() == null ? 0 : issue.getEstimate();
        }
        // The zero guard keeps 0/0 from giving NaN when nothing is logged or estimated.
        return new WorkItemExtensionLinkData.Progress(spent + remaining == 0 ? 0 : (double) spent / (spent + remaining));
    }
}
