/*
 * Lists JIRA projects for the roadmap, limited to those where the current user holds the
 * permission that the requested access maps to. listProjects filters, sorts and pages them, and
 * getDefaultedProject returns one chosen project or falls back to the first listed one; both end
 * in toResult. toResult gives each project's id, key, name and issue types, optionally with each
 * type's required field ids. It also describes every JIRA issue type with an absolute icon URL and
 * a story-points flag, and adds JIRA Agile's epic type and field ids when CustomFieldsService
 * returns Agile data.
 */
package com.radiantminds.roadmap.jira.common.extensions.projects;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;
import com.radiantminds.roadmap.common.extensions.projects.IssueTypeData;
import com.radiantminds.roadmap.common.extensions.projects.ListProjectResult;
import com.radiantminds.roadmap.common.extensions.projects.ProjectAccess;
import com.radiantminds.roadmap.common.extensions.projects.ProjectData;
import com.radiantminds.roadmap.common.extensions.projects.ProjectExtension;
import com.radiantminds.roadmap.common.extensions.projects.ProjectIssueTypeData;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.CustomFieldsService;
import com.radiantminds.roadmap.jira.common.components.utils.customfields.JiraAgileData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public class JiraProjectExtension implements ProjectExtension {
    /**
     * Application property holding JIRA's base URL, put in front of relative icon URLs by
     * absoluteUrl.
     */
    private static final String BASE_URL_KEY = "jira.baseurl";

    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final ProjectManager projectManager;
    private final IssueTypeManager issueTypeManager;
    private final FieldLayoutManager fieldLayoutManager;
    private final ApplicationProperties applicationProperties;
    private final CustomFieldsService customFieldsService;

    public JiraProjectExtension(JiraAuthenticationContext authenticationContext, PermissionManager permissionManager, ProjectManager projectManager,
                                IssueTypeManager issueTypeManager, FieldLayoutManager fieldLayoutManager,
                                ApplicationProperties applicationProperties, CustomFieldsService customFieldsService) {
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.projectManager = projectManager;
        this.issueTypeManager = issueTypeManager;
        this.fieldLayoutManager = fieldLayoutManager;
        this.applicationProperties = applicationProperties;
        this.customFieldsService = customFieldsService;
    }

    @Override
    public ListProjectResult listProjects(ProjectAccess access, String query, Integer limit, Set<Long> excluded, boolean withRequiredFields) {
        // Projects the user holds the mapped permission in, minus excluded ids and those the query
        // misses, ordered by name ignoring case so "alpha" comes before "Beta"; a null excluded
        // set excludes nothing.
        List<Project> matching = permissionManager.getProjects(permissionOf(access), authenticationContext.getUser()).stream()
                .filter(project -> excluded == null || !excluded.contains(project.getId()))
                .filter(project -> matches(project, query))
                .sorted(Comparator.comparing(Project::getName, String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());
        // Pages from the start only: 7 matches with limit 5 keep 5 and set moreAvailable, limit 10
        // or null keeps all 7 without it, and limit 0 keeps none but reports more when anything
        // matched.
        int count = limit == null ? matching.size() : Math.min(limit, matching.size());
        return toResult(matching.subList(0, count), count < matching.size(), withRequiredFields);
    }

    @Override
    public ListProjectResult getDefaultedProject(ProjectAccess access, Long projectId, boolean withRequiredFields) {
        // A null id, or an id with no project or without the permission, goes to the fallback
        // below.
        Project project = projectId == null ? null : projectManager.getProjectObj(projectId);
        if (project != null && permissionManager.hasPermission(permissionOf(access), project, authenticationContext.getUser())) {
            return toResult(Collections.singletonList(project), false, withRequiredFields);
        }
        // Fallback: the first accessible project by name, with moreAvailable true when there are
        // others, or an empty list when the user may access none.
        return listProjects(access, null, 1, null, withRequiredFields);
    }

    private static int permissionOf(ProjectAccess access) {
        // Any access other than the two named ones is treated as browsing.
        switch (access) {
            case CREATE_ISSUES:
                return Permissions.CREATE_ISSUE;
            case ADMINISTRATE:
                return Permissions.PROJECT_ADMIN;
            default:
                return Permissions.BROWSE;
        }
    }

    private static boolean matches(Project project, String query) {
        if (query == null) {
            return true;
        }
        // Lowering case with the root locale keeps the match independent of the server's language;
        // query "pla" matches key "PLAN" and name "Display", and an empty query matches every
        // project.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        return project.getKey().toLowerCase(Locale.ROOT).contains(lowerQuery) || project.getName().toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    private ListProjectResult toResult(List<Project> projects, boolean moreAvailable, boolean withRequiredFields) {
        // Required field ids are computed only when asked, since each reads a field layout per
        // project and issue type; otherwise every type gets an empty list.
        List<ProjectData> projectData = projects.stream()
                .map(project -> new ProjectData(project.getId(), project.getKey(), project.getName(), project.getIssueTypes().stream()
                        .map(type -> new ProjectIssueTypeData(type.getId(), withRequiredFields ? requiredFields(project, type) : List.of()))
                        .collect(Collectors.toList())))
                .collect(Collectors.toList());
        // Read once per result; null when JIRA Agile is unavailable or unlicensed, which turns off
        // every story-points flag and leaves the Agile ids null.
        JiraAgileData agileData = customFieldsService.getJiraAgileData();
        // All issue types in JIRA, not just those of the listed projects.
        List<IssueTypeData> issueTypes = issueTypeManager.getIssueTypes().stream()
                .map(type -> new IssueTypeData(type.getName(), type.getDescription(), absoluteUrl(type.getIconUrl()), type.isSubTask(),
                        agileData != null && appliesTo(agileData.getCustomFields().getStoryPointsField(), type)))
                .collect(Collectors.toList());
        if (agileData == null) {
            return new ListProjectResult(projectData, moreAvailable, issueTypes, null, null, null, null);
        }
        AgileCustomFields fields = agileData.getCustomFields();
        return new ListProjectResult(projectData, moreAvailable, issueTypes, agileData.getEpicIssueTypeId(), fields.getStoryPointsField().getId(),
                fields.getEpicLabelField().getId(), fields.getEpicLinkField().getId());
    }

    private List<String> requiredFields(Project project, IssueType issueType) {
        // Ids of the fields this project's layout for the issue type marks required, in layout
        // order.
        return fieldLayoutManager.getFieldLayout(project, issueType.getId()).getFieldLayoutItems().stream()
                .filter(FieldLayoutItem::isRequired)
                .map(item -> item.getOrderableField().getId())
                .collect(Collectors.toList());
    }

    private String absoluteUrl(String url) {
        // A relative icon path such as "/icons/bug.png" becomes the base URL followed by that
        // path.
        return url.startsWith("http://") || url.startsWith("https://") ? url : applicationProperties.getString(BASE_URL_KEY) + url;
    }

    /**
     * A custom field without issue types applies to all of them.
     */
    private static boolean appliesTo(CustomField customField, IssueType issueType) {
        List<IssueType> issueTypes = customField.getAssociatedIssueTypeObjects();
        // Types are compared by id, so distinct objects for the same type still match.
        return issueTypes.isEmpty() || issueTypes.stream().anyMatch(type -> type.getId().equals(issueType.getId()));
    }
}
