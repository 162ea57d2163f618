/*
 * Integration tests for dependency linking: each test builds an IssueLinkRequest naming target
 * issue keys, inward and outward issue keys and a link type id, passes it to
 * createIssueLinksForDependencies, and then reads the target issue's links back through the issue
 * and issue-link bridge proxies as the logged-in user. Successful cases check that the expected
 * link type and linked issue appear on the correct side. Empty, unknown-issue and no-permission
 * cases check that the call returns normally and leaves the target without links. The linkRequest
 * and assertNoLinks helpers serve the last two cases.
 */
package it;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.radiantminds.roadmap.common.extensions.workitems.WorkItemExtension;

import it.login.Login;
import it.login.User;

import java.util.List;
import java.util.Set;

import junit.framework.Assert;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class WorkItemExtensionTest extends BaseIntegrationTest {

    /**
     * The component under test; only its createIssueLinksForDependencies method is exercised.
     */
    private final WorkItemExtension workItemExtension;
    /**
     * Supplies the logged-in user, which is used for every read-back so results reflect that
     * user's view.
     */
    private final JiraAuthenticationContext authenticationContext;
    /**
     * Resolves the link type object so its name can be used to query inward and outward issues.
     */
    private final IssueLinkTypeManager issueLinkTypeManager;
    /**
     * Kept here as well as passed to the base class, because the tests fetch issues through it.
     */
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy;

    /**
     * Arguments come from the runner named in RunWith; seven go to the base class and the
     * link-specific collaborators are stored here.
     */
    public WorkItemExtensionTest(WorkItemExtension workItemExtension, JiraAuthenticationContext authenticationContext,
                                 IssueLinkTypeManager issueLinkTypeManager, IssueServiceBridgeProxy issueServiceBridgeProxy,
                                 IssueLinkServiceBridgeProxy issueLinkServiceBridge,
                                 ProjectServiceBridgeProxy projectServiceBridgeProxy, LoginServiceBridgeProxy loginServiceBridgeProxy,
                                 UserServiceBridgeProxy userServiceBridgeProxy, SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy,
                                 AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy, AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy) {
        super(projectServiceBridgeProxy, loginServiceBridgeProxy, issueServiceBridgeProxy, userServiceBridgeProxy,
                schemeEntityTypeUtilsBridgeProxy, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy);
        this.workItemExtension = workItemExtension;
        this.authenticationContext = authenticationContext;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridge;
    }

    @Test
    @Login(user = User.ADMIN)
    public void testCreateInwardDependency() throws Exception {

        // SCRUM-2 is given as an inward id and SCRUM-3 as the target key, so after the call
        // SCRUM-3 should list SCRUM-2 as an inward issue under link type 10000.
        IssueLinkRequest request = new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList("SCRUM-2");
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet("SCRUM-3");
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };

        workItemExtension.createIssueLinksForDependencies(request);

        // Read back after the call as the same user, so the link collection is what that user can
        // see.
        ApplicationUser authenticatedUser = authenticationContext.getUser();

        final MutableIssue targetIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-3").getIssue();
        final MutableIssue inwardIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-2").getIssue();
        final IssueLinkService.IssueLinkResult linkResult = issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, targetIssue);

        // The request passes the link type id as the string 10000 while this lookup uses the Long
        // 10000; both must name the same type for the assertions to hold.
        final IssueLinkType dependencyLinkType = issueLinkTypeManager.getIssueLinkType(10000L);

        // The link collection must contain the link type itself before the per-direction count is
        // checked.
        Assert.assertTrue(linkResult.getLinkCollection().getLinkTypes().contains(dependencyLinkType));
        Assert.assertNotNull(linkResult);
        Assert.assertTrue(linkResult.isValid());
        Assert.assertEquals(true, linkResult.getLinkCollection().getAllIssues().contains(inwardIssue));
        // Exactly one inward issue is expected under this type, looked up by the type's name
        // rather than its id.
        Assert.assertTrue(linkResult.getLinkCollection().getInwardIssues(dependencyLinkType.getName()).size() == 1);
    }

    @Test
    @Login(user = User.ADMIN)
    public void testCreateOutwardDependency() throws Exception {

        // Mirror of the inward case: SCRUM-2 moves to the outward list, so the final check
        // switches to getOutwardIssues.
        IssueLinkRequest request = new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList("SCRUM-2");
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet("SCRUM-3");
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };

        workItemExtension.createIssueLinksForDependencies(request);

        ApplicationUser authenticatedUser = authenticationContext.getUser();

        final MutableIssue targetIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-3").getIssue();
        final MutableIssue outwardIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-2").getIssue();
        final IssueLinkService.IssueLinkResult linkResult = issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, targetIssue);

        final IssueLinkType dependencyLinkType = issueLinkTypeManager.getIssueLinkType(10000L);

        Assert.assertTrue(linkResult.getLinkCollection().getLinkTypes().contains(dependencyLinkType));
        Assert.assertNotNull(linkResult);
        Assert.assertTrue(linkResult.isValid());
        Assert.assertEquals(true, linkResult.getLinkCollection().getAllIssues().contains(outwardIssue));
        Assert.assertTrue(linkResult.getLinkCollection().getOutwardIssues(dependencyLinkType.getName()).size() == 1);
    }

    @Test
    @Login(user = User.ADMIN)
    public void testCreateDependenciesWithoutMatchingIssues() throws Exception {

        // Both id lists are empty, so nothing should be linked to SCRUM-1 even though it is named
        // as the target.
        IssueLinkRequest request = new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet("SCRUM-1");
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };

        workItemExtension.createIssueLinksForDependencies(request);

        ApplicationUser authenticatedUser = authenticationContext.getUser();

        final MutableIssue targetIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-1").getIssue();
        final IssueLinkService.IssueLinkResult linkResult = issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, targetIssue);

        Assert.assertNotNull(linkResult);
        // getAllIssues covers both directions, so an empty collection means SCRUM-1 has no links
        // of any type.
        Assert.assertTrue(linkResult.getLinkCollection().getAllIssues().isEmpty());
    }

    @Test
    @Login(user = User.ADMIN)
    public void testCreateDependenciesWithMissingIssues() throws Exception {
        // Neither NOPE key is expected to resolve; no expected exception is declared, so the call
        // must return normally and create nothing.
        workItemExtension.createIssueLinksForDependencies(linkRequest(Lists.newArrayList("NOPE-1"), Lists.newArrayList("NOPE-2"), "SCRUM-1"));

        assertNoLinks("SCRUM-1");
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testCreateDependenciesWithoutLinkPermission() throws Exception {
        // Run as the non-admin user; as above, the test expects no exception and no links, and
        // assertNoLinks reads back as that same user.
        workItemExtension.createIssueLinksForDependencies(linkRequest(Lists.newArrayList("SCRUM-2"), Lists.<String>newArrayList(), "SCRUM-1"));

        assertNoLinks("SCRUM-1");
    }

    /**
     * Builds a request with one target key and link type 10000; the lists are returned as passed
     * on every call, while getIssueKeys makes a fresh single-element set each time.
     */
    private static IssueLinkRequest linkRequest(final List<String> inwardIds, final List<String> outwardIds, final String issueKey) {
        return new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return inwardIds;
            }

            @Override
            public List<String> getOutwardIds() {
                return outwardIds;
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet(issueKey);
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };
    }

    /**
     * Fetches the issue as the current user and asserts its link collection holds no linked issues
     * in either direction.
     */
    private void assertNoLinks(String issueKey) {
        ApplicationUser authenticatedUser = authenticationContext.getUser();
        final MutableIssue issue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, issueKey).getIssue();
        Assert.assertTrue(issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, issue).getLinkCollection().getAllIssues().isEmpty());
    }
}
