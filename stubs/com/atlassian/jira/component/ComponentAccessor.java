// Stand-in for JIRA's ComponentAccessor: starts the in-memory host (JIRA 6.3.15 with JIRA Agile) and hands out its components.
package com.atlassian.jira.component;

import com.atlassian.greenhopper.JiraAgile;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.issue.security.IssueSecuritySchemeManager;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.plugin.PluginAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ComponentAccessor {
    private static final Map<Class<?>, Object> COMPONENTS = new HashMap<>();

    static {
        UserManager users = add(new UserManager());
        users.addUser("admin", "admin", "admin@example.com", "admin", "jira-administrators", "jira-developers", "jira-users");
        add(new JiraAuthenticationContext());
        add(new LoginService(users));
        ProjectRoleService roles = add(new ProjectRoleService());
        PermissionSchemeManager schemes = add(new PermissionSchemeManager(
                roles.getProjectRoleByName("Users", new SimpleErrorCollection()).getId().toString(),
                roles.getProjectRoleByName("Developers", new SimpleErrorCollection()).getId().toString(),
                roles.getProjectRoleByName("Administrators", new SimpleErrorCollection()).getId().toString()));
        add(new IssueSecuritySchemeManager());
        IssueTypeManager issueTypes = add(new IssueTypeManager());
        issueTypes.createIssueType("1", "Bug", "A problem which impairs or prevents the functions of the product.", "/images/icons/issuetypes/bug.png", false);
        issueTypes.createIssueType("2", "New Feature", "A new feature of the product, which has yet to be developed.", "/images/icons/issuetypes/newfeature.png", false);
        issueTypes.createIssueType("3", "Task", "A task that needs to be done.", "/images/icons/issuetypes/task.png", false);
        issueTypes.createIssueType("5", "Sub-task", "The sub-task of the issue", "/images/icons/issuetypes/subtask_alternate.png", true);
        ProjectManager projects = add(new ProjectManager(issueTypes));
        PermissionManager permissions = add(new PermissionManager(schemes, roles, projects, users));
        add(new UserService(users, permissions));
        VersionManager versions = add(new VersionManager(projects));
        IssueManager issues = add(new IssueManager());
        CustomFieldManager customFields = add(new CustomFieldManager());
        add(new IssueService(issues, projects, issueTypes, permissions, users, customFields));
        ProjectService projectService = add(new ProjectService(projects, permissions, schemes, roles, versions, issues, users));
        IssueLinkTypeManager linkTypes = add(new IssueLinkTypeManager());
        add(new IssueLinkService(add(new IssueLinkManager(issues, linkTypes)), permissions));
        add(new SubTaskManager());
        add(new WorklogService());
        add(new IssueIndexManager());
        add(new FieldLayoutManager());
        add(new ApplicationProperties());
        add(new BuildUtilsInfo());
        add(new PluginAccessor(Set.of(JiraAgile.PLUGIN_KEY)));
        add(new JiraAgile(issueTypes, customFields, issues, projectService));
    }

    private ComponentAccessor() {
    }

    private static <T> T add(T component) {
        COMPONENTS.put(component.getClass(), component);
        return component;
    }

    public static <T> T getComponent(Class<T> type) {
        // The lookup uses the exact class each component was added under, so asking for a
        // supertype or an interface gives null here. JIRA instead resolves a component by the
        // interface it is registered for.
        return type.cast(COMPONENTS.get(type));
    }

    public static JiraAuthenticationContext getJiraAuthenticationContext() {
        return getComponent(JiraAuthenticationContext.class);
    }

    public static UserManager getUserManager() {
        return getComponent(UserManager.class);
    }

    public static PermissionSchemeManager getPermissionSchemeManager() {
        return getComponent(PermissionSchemeManager.class);
    }

    public static IssueService getIssueService() {
        return getComponent(IssueService.class);
    }

    public static VersionManager getVersionManager() {
        return getComponent(VersionManager.class);
    }
}
