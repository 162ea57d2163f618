/*
 * Builds a shared set of Jira data for plugin integration tests and exposes it to subclasses.
 * Class setup creates a non-admin user, a copy of the default permission scheme that changes who
 * may create issues, two projects with one version each whose access is narrowed for non-admins,
 * and a scrum project holding three issues. A JUnit rule picks the base and project-creation users
 * from each test's annotations, and login keeps the shared `user` field in step with the logged-in
 * user, which every later service call uses as the acting user. Subclasses reach fixtures through
 * getProjectId and getProjectVersion, and run work against a temporary project through
 * withProject. Teardown removes the projects, then the user, then the scheme, and turns the agile
 * license check back on.
 */
package it;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.security.IssueSecuritySchemeManager;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridge;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectCreationData;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridge;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridge;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridge;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import it.login.Login;
import it.login.ProjectCreationLogin;
import it.login.User;

import java.util.Collection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;

/**
 * Common setup for testing the JPO.
 */
public class BaseIntegrationTest {

    protected static final String DEFAULT_PROJECT_NAME = "dpk";
    protected static final String DEFAULT_PROJECT_KEY = "DPK";
    /**
     * Field read from the default-scheme GenericValues to get their ids, passed to getLong.
     */
    private static final String ID_FIELD = "id";
    /**
     * The Jira services below are looked up from ComponentAccessor in the constructor, while the
     * bridge proxies are supplied by the caller.
     */
    private final JiraAuthenticationContext authenticationContext;
    private final UserManager userManager;
    private final ProjectService projectService;
    private final IssueSecuritySchemeManager securitySchemeManager;
    private final PermissionSchemeManager permissionSchemeManager;
    private final IssueService issueService;
    private final ProjectRoleService projectRoleService;
    private final VersionManager versionManager;
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final AgileProjectServiceBridgeProxy agileProjectBridgeProxy;
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    /**
     * Set during setUp and read by getProjectId, getProjectVersion and tearDown.
     */
    private Project invisibleToNonAdminProject;
    private Project readOnlyToNonAdminProject;
    private Project scrumProject;
    private Version invisibleToNonAdminProjectVersion;
    private Version readOnlyToNonAdminProjectVersion;
    private Scheme restrictedScheme;
    /**
     * Set by the rule before each test; compared by reference in loginAsProjectCreationUser and
     * loginAsBaseUser.
     */
    private User baseUser;
    private User projectCreationUser;
    /**
     * Mirrors the logged-in user after each login and is the acting user for every validate,
     * create and delete call.
     */
    private ApplicationUser user;

    // Picks the base and project creation users from the test's annotations and logs in as the base user
    @Rule
    public TestRule watchman = new TestWatcher() {
        // With no Login annotation the base user is ADMIN, and with no ProjectCreationLogin it is
        // the same object as the base user, so later switches become no-ops.
        protected void starting(Description description) {
            Login login = description.getAnnotation(Login.class);
            baseUser = login != null ? login.user() : User.ADMIN;
            ProjectCreationLogin projectCreationLogin = description.getAnnotation(ProjectCreationLogin.class);
            projectCreationUser = projectCreationLogin != null ? projectCreationLogin.user() : baseUser;
            login(baseUser);
        }
    };

    /**
     * The seven bridge proxies are stored as given, and the remaining Jira components come from
     * ComponentAccessor.
     */
    public BaseIntegrationTest(ProjectServiceBridgeProxy projectServiceBridgeProxy, LoginServiceBridgeProxy loginServiceBridgeProxy,
                               IssueServiceBridgeProxy issueServiceBridgeProxy, UserServiceBridgeProxy userServiceBridgeProxy,
                               SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy, AgileProjectServiceBridgeProxy agileProjectBridgeProxy,
                               AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy) {
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.schemeEntityTypeUtilsBridgeProxy = schemeEntityTypeUtilsBridgeProxy;
        this.agileProjectBridgeProxy = agileProjectBridgeProxy;
        this.agileLicenseBridgeProxy = agileLicenseBridgeProxy;

        authenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        userManager = ComponentAccessor.getUserManager();
        permissionSchemeManager = ComponentAccessor.getPermissionSchemeManager();
        issueService = ComponentAccessor.getIssueService();
        versionManager = ComponentAccessor.getVersionManager();
        projectRoleService = ComponentAccessor.getComponent(ProjectRoleService.class);
        projectService = ComponentAccessor.getComponent(ProjectService.class);
        securitySchemeManager = ComponentAccessor.getComponent(IssueSecuritySchemeManager.class);
    }

    @BeforeClass
    public void setUp() throws Exception {
        // The admin login follows so that scheme, project, version and scrum setup all run with
        // admin as the acting user.
        createNonAdminUser();
        login(User.ADMIN);

        // Must precede createReadOnlyToNonAdminProject, which associates this scheme with its
        // project.
        restrictedScheme = createRestrictedPermissions();
        invisibleToNonAdminProject = createInvisibleToNonAdminProject();
        readOnlyToNonAdminProject = createReadOnlyToNonAdminProject();
        scrumProject = createScrumProject();

        // Disable the agile license check
        agileLicenseBridgeProxy.get().setCheckEnabled(false);
    }

    @AfterClass
    public void tearDown() throws Exception {
        // Each call logs in as admin first; the projects go before the scheme so the read-only
        // project no longer refers to it when it is deleted.
        deleteProjectAsAdmin(invisibleToNonAdminProject);
        deleteProjectAsAdmin(readOnlyToNonAdminProject);
        deleteProjectAsAdmin(scrumProject);

        deleteNonAdminUser();

        deleteScheme(restrictedScheme);

        // Re-enable the agile license check
        agileLicenseBridgeProxy.get().setCheckEnabled(true);
    }

    private void createNonAdminUser() throws Exception {
        // The password is given twice, as password and confirmation, and the username also serves
        // as the display name.
        UserService.CreateUserValidationResult createUserValidationResult = userServiceBridgeProxy.get().validateCreateUserForSetup(user,
                User.NON_ADMIN.getUsername(), User.NON_ADMIN.getPassword(), User.NON_ADMIN.getPassword(),
                "nonadmin@nonadmin.com", User.NON_ADMIN.getUsername());

        userServiceBridgeProxy.get().createUserNoNotification(createUserValidationResult);
    }

    private void deleteNonAdminUser() {
        UserService.DeleteUserValidationResult deleteUserValidationResult = userServiceBridgeProxy.get().validateDeleteUser(user, User.NON_ADMIN.getUsername());
        // Removal uses the validation result from the line above, with `user` as the acting user.
        userServiceBridgeProxy.get().removeUser(user, deleteUserValidationResult);
    }

    /**
     * Looks up the account by username, authenticates it, sets it as the logged-in user,
     * authenticates the context's user, and caches that user in `user`.
     */
    private void login(final User user) {
        ApplicationUser applicationUser = userManager.getUserByName(user.getUsername());

        loginServiceBridgeProxy.get().authenticate(applicationUser, user.getPassword());
        authenticationContext.setLoggedInUser(applicationUser);

        loginServiceBridgeProxy.get().authenticate(authenticationContext.getUser(), user.getPassword());

        // From here on all service calls in this class act as this user, and getCurrentUser
        // returns it.
        this.user = authenticationContext.getUser();
    }

    /**
     * The key is fixed, so withProject deletes this project in a finally block, which lets the
     * next call create it again.
     */
    private Project createDefaultProject() throws Exception {
        return createTestProject(DEFAULT_PROJECT_NAME, DEFAULT_PROJECT_KEY);
    }

    private Project createInvisibleToNonAdminProject() throws Exception {
        Project project = createTestProject("Invisible to Non-Admin", "ITNA");

        // The version is added while still acting as admin, before the permissions change.
        invisibleToNonAdminProjectVersion = addVersionToProject(project);

        setInvisiblePermissions(project);
        return project;
    }

    private Project createReadOnlyToNonAdminProject() throws Exception {
        Project project = createTestProject("Readonly to Non-Admin", "RTNA");

        readOnlyToNonAdminProjectVersion = addVersionToProject(project);

        // Replaces the default permission scheme that createTestProject set with the restricted
        // one.
        associateSchemeWithProject(project, restrictedScheme);
        return project;
    }

    private void associateSchemeWithProject(Project project, Scheme scheme) {
        // Removing first leaves the project with only the given permission scheme, not the old one
        // plus the new one.
        permissionSchemeManager.removeSchemesFromProject(project);
        permissionSchemeManager.addSchemeToProject(project, scheme);
    }

    /**
     * Copies the default permission scheme's entities, removes the Create Issue permission through
     * the bridge, grants it to developers, and persists the result as a new scheme.
     */
    private Scheme createRestrictedPermissions() {
        Scheme defaultScheme = permissionSchemeManager.getDefaultSchemeObject();

        // Iterables.transform returns a lazy view, so every pass over `entities` builds fresh
        // SchemeEntity objects from the default scheme.
        Iterable<SchemeEntity> entities = Iterables.transform(defaultScheme.getEntities(), new com.google.common.base.Function<SchemeEntity, SchemeEntity>() {
            @Override
            public SchemeEntity apply(SchemeEntity input) {
                // Each copy keeps only the type, parameter and entity type id of the original.
                return new SchemeEntity(input.getType(), input.getParameter(), input.getEntityTypeId());
            }
        });

        schemeEntityTypeUtilsBridgeProxy.get().removeCreateIssuePermission(entities);
        // Materialises the view after the removal step into a concrete list, which the developer
        // grant then changes and the new scheme is built from.
        List<SchemeEntity> schemeEntityList = Lists.newArrayList(entities);
        schemeEntityTypeUtilsBridgeProxy.get().addCreateIssuePermissionForDevelopers(schemeEntityList);

        // The id is null, and the scheme returned by createSchemeAndEntities is the one later
        // associated with a project and deleted.
        Scheme permissionScheme = new Scheme(null, "PermissionScheme", "Restricted Scheme", "Restricted scheme that gives Create Issue permissions only to Developers.", schemeEntityList);
        return permissionSchemeManager.createSchemeAndEntities(permissionScheme);
    }

    private void deleteScheme(Scheme scheme) throws Exception {
        permissionSchemeManager.deleteScheme(scheme.getId());
    }

    private Project createScrumProject() throws Exception {
        // Created as the current user with lead "admin"; the three issues below are reported by
        // and assigned to that admin account.
        Project agileProject = agileProjectBridgeProxy.get().createScrumProject(user, "scrum", "SCRUM", "scrum project", "admin", null, null, null);
        ApplicationUser admin = userManager.getUserByName("admin");
        createIssueInProject(agileProject, admin);
        createIssueInProject(agileProject, admin);
        createIssueInProject(agileProject, admin);
        return agileProject;
    }

    private Project createTestProject(String name, String key) throws Exception {
        // Every test project shares this description, URL and lead, with the current user as the
        // lead.
        ProjectCreationData projectCreationData = new ProjectCreationData.Builder()
                .withName(name)
                .withKey(key)
                .withDescription("Foo")
                .withLead(user)
                .withUrl("http://www.project.example")
                .build();

        // Validated through the bridge, but created through ProjectService directly.
        ProjectService.CreateProjectValidationResult createProjectValidationResult =
                projectServiceBridgeProxy.get().validateCreateProject(user, projectCreationData);
        final Project project = projectService.createProject(createProjectValidationResult);

        // We need to set schemes for the project
        ProjectService.UpdateProjectSchemesValidationResult schemeValidationResult = projectService.validateUpdateProjectSchemes(user,
                getPermissionSchemeId(), null, getSecuritySchemeId());
        projectService.updateProjectSchemes(schemeValidationResult, project);

        return project;
    }

    private void deleteProjectAsAdmin(final Project project) {
        // Logs in as admin before the null check, so the acting user is admin even when there is
        // nothing to delete.
        login(User.ADMIN);
        if (project != null) {
            ProjectService.DeleteProjectValidationResult deleteValidationResult = projectService.validateDeleteProject(user, project.getKey());
            projectService.deleteProject(user, deleteValidationResult);
        }
    }

    private Version addVersionToProject(Project project) throws Exception {
        return versionManager.createVersion("X", null, "Description", project.getId(), null);
    }

    private void setInvisiblePermissions(Project project) {
        ErrorCollection getRolesErrors = new SimpleErrorCollection();
        // Errors from the lookup and the actor changes go into separate collections that this
        // method does not read.
        ProjectRole usersRole = projectRoleService.getProjectRoleByName("Users", getRolesErrors);

        // Remove 'jira-users' group from role = Users
        Collection<String> usersGroup = Sets.newHashSet("jira-users");
        ErrorCollection removeActorsErrors = new SimpleErrorCollection();
        // Both changes apply to this project only, so whatever the Users role grants here reaches
        // the administrators group and not the general users group.
        projectRoleService.removeActorsFromProjectRole(usersGroup, usersRole, project, "atlassian-group-role-actor", removeActorsErrors);

        // Add 'jira-administrators' group to role = Users
        ErrorCollection addActorsErrors = new SimpleErrorCollection();
        Collection<String> adminsGroup = Sets.newHashSet("jira-administrators");
        projectRoleService.addActorsToProjectRole(adminsGroup, usersRole, project,
                "atlassian-group-role-actor", addActorsErrors);
    }

    private Issue createIssueInProject(Project project, ApplicationUser reporter) {
        // Uses issue type id "1" and the same account as reporter and assignee.
        IssueInputParameters issueInputParameters = issueService.newIssueInputParameters()
                .setProjectId(project.getId())
                .setIssueTypeId("1")
                .setSummary("Wat")
                .setReporterId(reporter.getName())
                .setAssigneeId(reporter.getName());

        // Validation and creation both run as the current `user`, not as the reporter.
        IssueService.CreateValidationResult createValidationResult = issueServiceBridgeProxy.get().validateCreate(user, issueInputParameters);
        IssueService.IssueResult issueResult = issueServiceBridgeProxy.get().create(user, createValidationResult);
        return issueResult.getIssue();
    }

    /**
     * Get the id of the project created in setUp.
     *
     * @return the id of the project being tested.
     */
    protected Long getProjectId(final TestProjects project) {
        // Any constant the switch does not handle throws IllegalArgumentException.
        switch (project) {
            case INVISIBLE_TO_NON_ADMIN_PROJECT:
                return invisibleToNonAdminProject.getId();
            case READ_ONLY_TO_NON_ADMIN_PROJECT:
                return readOnlyToNonAdminProject.getId();
            case SCRUM_PROJECT:
                return scrumProject.getId();
            default:
                throw new IllegalArgumentException();
        }
    }

    protected Version getProjectVersion(TestProjects project) {
        // SCRUM_PROJECT has no version, so it reaches the default branch and throws
        // IllegalArgumentException.
        switch (project) {
            case INVISIBLE_TO_NON_ADMIN_PROJECT:
                return invisibleToNonAdminProjectVersion;
            case READ_ONLY_TO_NON_ADMIN_PROJECT:
                return readOnlyToNonAdminProjectVersion;
            default:
                throw new IllegalArgumentException();
        }
    }

    protected ApplicationUser getCurrentUser() {
        return this.user;
    }

    /**
     * Run the given test.
     *
     * @param test the test to run.
     * @throws Exception if there is a problem running the test.
     */
    protected void withProject(final Function test) throws Exception {
        // projectService comes from a ComponentAccessor lookup in the constructor; this guard
        // reports a null lookup before any project is made.
        if (projectService == null) {
            throw new Exception("Project service not available.");
        }

        Project project = null;

        // The finally block deletes the project even when the test throws; if creation failed,
        // project stays null and deleteProject skips the deletion.
        try {
            project = createTestProject();
            test.apply(project);
        } finally {
            deleteProject(project);
        }
    }

    /**
     * Creation runs as the project-creation user, and the finally block switches back to the base
     * user whether or not creation succeeds.
     */
    private Project createTestProject() throws Exception {
        try {
            loginAsProjectCreationUser();
            return createDefaultProject();
        } finally {
            loginAsBaseUser();
        }
    }

    private void loginAsProjectCreationUser() {
        // Reference comparison: when both fields hold the same user, no second login takes place.
        if (baseUser != projectCreationUser) {
            login(projectCreationUser);
        }
    }

    private void loginAsBaseUser() {
        if (baseUser != projectCreationUser) {
            login(baseUser);
        }
    }

    private void deleteProject(Project project) {
        // Deletion runs as the project-creation user, the same user that created the project in
        // withProject, and then switches back to the base user.
        loginAsProjectCreationUser();

        if (project != null) {
            ProjectService.DeleteProjectValidationResult deleteValidationResult = projectService.validateDeleteProject(user, project.getKey());
            projectService.deleteProject(user, deleteValidationResult);
        }

        loginAsBaseUser();
    }

    /**
     * Yields null when there is no default issue security scheme or its id cannot be read as a
     * number.
     */
    private Long getSecuritySchemeId() throws GenericEntityException {
        GenericValue defaultScheme = securitySchemeManager.getDefaultScheme();
        return getLong(defaultScheme, ID_FIELD);
    }

    private Long getPermissionSchemeId() throws GenericEntityException {
        GenericValue defaultScheme = permissionSchemeManager.getDefaultScheme();
        return getLong(defaultScheme, ID_FIELD);
    }

    /**
     * Callback for withProject, given the temporary project to test against.
     */
    protected interface Function {
        void apply(final Project project) throws Exception;
    }

    /**
     * Chooses which setUp fixture getProjectId and getProjectVersion return.
     */
    protected enum TestProjects {
        INVISIBLE_TO_NON_ADMIN_PROJECT,
        READ_ONLY_TO_NON_ADMIN_PROJECT,
        SCRUM_PROJECT
    }

    /**
     * Reads a numeric field whatever its stored type: Integer 10 gives 10L, the String "12" gives
     * 12L, and a non-numeric String, any other type, a missing field or a null value give null.
     */
    private static Long getLong(final GenericValue genericValue, String fieldName) {
        if (genericValue == null) {
            return null;
        }

        final Object o = genericValue.get(fieldName);
        if (o == null) {
            return null;
        }

        if (o instanceof Long) {
            return (Long) o;
        } else if (o instanceof Integer) {
            return ((Integer) o).longValue();
        } else if (o instanceof String) {
            try {
                return Long.valueOf((String) o);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        return null;
    }
}
