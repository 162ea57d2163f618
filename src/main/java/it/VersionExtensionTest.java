/*
 * Integration tests for the version extension: each test either logs in as a chosen user or runs
 * without a Login annotation, then drives VersionExtension to create or list versions. Creation
 * tests build anonymous CreateVersionRequest objects and compare the stored Version read back
 * through Jira's VersionManager. Listing tests seed versions with VersionManager inside
 * withProject callbacks, then check result size and the isMoreAvailable flag against the limit,
 * exclusion set and search term passed to findVersions. Access tests use TestProjects entries
 * whose visibility differs between the admin and non-admin users.
 */
package it;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.extensions.projects.ProjectNotFoundException;
import com.radiantminds.roadmap.common.extensions.versions.CreateVersionPermissionException;
import com.radiantminds.roadmap.common.extensions.versions.CreateVersionRequest;
import com.radiantminds.roadmap.common.extensions.versions.ListVersionResult;
import com.radiantminds.roadmap.common.extensions.versions.VersionData;
import com.radiantminds.roadmap.common.extensions.versions.VersionExtension;

import it.login.Login;
import it.login.User;
import it.testdata.TestData;

import java.util.Date;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class VersionExtensionTest extends BaseIntegrationTest {
    /**
     * The component under test; every test calls either createVersion or findVersions on it.
     */
    private final VersionExtension versionExtension;
    /**
     * Used to seed versions and read them back directly, so assertions do not depend on the
     * extension's own read path.
     */
    private final VersionManager versionManager;

    /**
     * Arguments are supplied when the runner named in RunWith creates the test; the seven bridge
     * proxies go to the base class unchanged and only the two version collaborators are kept here.
     */
    public VersionExtensionTest(final VersionExtension versionExtension,
                                final VersionManager versionManager,
                                final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                final LoginServiceBridgeProxy loginServiceBridgeProxy,
                                final IssueServiceBridgeProxy issueServiceBridgeProxy,
                                final UserServiceBridgeProxy userServiceBridgeProxy,
                                final SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy,
                                final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                final AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy) {
        super(projectServiceBridgeProxy, loginServiceBridgeProxy, issueServiceBridgeProxy, userServiceBridgeProxy,
                schemeEntityTypeUtilsBridgeProxy, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy);
        this.versionExtension = versionExtension;
        this.versionManager = versionManager;
    }

    @Test
    @Login(user = User.ADMIN)
    public void testCreateVersion() throws Exception {
        // Captured in a final local so the anonymous request below can return it from
        // getProjectId.
        final Long projectId = getProjectId(TestProjects.SCRUM_PROJECT);
        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return projectId;
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            // Both dates are null, so the assertions below check only name, description and
            // project.
            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };

        // The returned id is the only link between the request and the stored version, so it
        // drives the lookup that follows.
        Long versionId = versionExtension.createVersion(request);
        // Reading back through VersionManager confirms the version was actually stored, not merely
        // that an id came back.
        Version persisted = versionManager.getVersion(versionId);
        Assert.assertEquals("Foo", persisted.getName());
        Assert.assertEquals("Desc", persisted.getDescription());
        // Compared against a fresh lookup of the same test project rather than the captured id, so
        // both sides come from getProjectId.
        Assert.assertEquals(getProjectId(TestProjects.SCRUM_PROJECT), persisted.getProjectId());
    }

    /**
     * Same request as the admin case but run as the non-admin user; the test passes only if
     * createVersion throws CreateVersionPermissionException.
     */
    @Test(expected = CreateVersionPermissionException.class)
    @Login(user = User.NON_ADMIN)
    public void testCreateVersionNoPermission() throws Exception {
        final Long projectId = getProjectId(TestProjects.SCRUM_PROJECT);
        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return projectId;
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };

        versionExtension.createVersion(request);
    }

    /**
     * Expects ProjectNotFoundException even though the caller is the non-admin user, so an unknown
     * project id must be reported as missing rather than as a permission failure.
     */
    @Test(expected = ProjectNotFoundException.class)
    @Login(user = User.NON_ADMIN)
    public void testCreateVersionNoProject() throws Exception {
        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return TestData.Projects.NonExisting.ID;
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };

        versionExtension.createVersion(request);
    }

    @Test
    public void testExcluded() throws Exception {
        withProject(new Function() {
            public void apply(Project project) throws Exception {
                // Versions are kept in creation order so the excluded ids can be picked by index.
                List<Version> created = Lists.newArrayList();
                for (int i = 0; i < 45; i++) {
                    Version version = versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
                    created.add(version);
                }
                // The third argument is the exclusion set: the ids of versions 17, 21 and 42 are
                // left out, so 45 seeded minus 3 excluded gives the 42 asserted below, and because
                // 42 is under the limit of 100 isMoreAvailable must be false.
                ListVersionResult versions = versionExtension.findVersions(project.getId(), null, Sets.newHashSet(created.get(17).getId(),
                        created.get(21).getId(), created.get(42).getId()), 100);
                Assert.assertEquals(42, versions.getVersions().size());
                Assert.assertFalse(versions.isMoreAvailable());
            }
        });
    }

    @Test
    public void testBaseRetrieval() throws Exception {
        withProject(new Function() {
            public void apply(Project project) throws Exception {
                // Uses the overload with both a start and a release date; epoch milliseconds 0 and
                // 1 are distinct, so swapping start and release date would fail the date
                // assertions.
                Version originalVersion = versionManager.createVersion("Name", new Date(0), new Date(1), "Description", project.getId(), null);
                // With no search term and no exclusions, the single seeded version is expected to
                // be the whole result.
                ListVersionResult versions = versionExtension.findVersions(project.getId(), null, null, 100);
                Assert.assertEquals(1, versions.getVersions().size());
                Assert.assertFalse(versions.isMoreAvailable());
                VersionData version = versions.getVersions().get(0);
                Assert.assertEquals(originalVersion.getId(), version.getId());
                Assert.assertEquals("Name", version.getName());
                Assert.assertEquals("Description", version.getDescription());
                Assert.assertEquals(new Date(0), version.getStartDate());
                Assert.assertEquals(new Date(1), version.getReleaseDate());
            }
        });
    }

    @Test
    public void testLimitNoSearchTerm() throws Exception {
        withProject(new Function() {
            public void apply(Project project) throws Exception {
                // 51 versions against a limit of 50 is one more than the limit, the smallest case
                // where the result must be cut to 50 and flag isMoreAvailable.
                for (int i = 0; i < 51; i++) {
                    versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
                }
                ListVersionResult versions = versionExtension.findVersions(project.getId(), null, null, 50);
                Assert.assertEquals(50, versions.getVersions().size());
                Assert.assertTrue(versions.isMoreAvailable());
            }
        });
    }

    @Test
    public void testLimitWithSearchTerm() throws Exception {
        withProject(new Function() {
            public void apply(Project project) throws Exception {
                // Same 51-versus-50 setup, but with a term every name contains, so truncation and
                // the more-available flag must also hold for filtered searches.
                for (int i = 0; i < 51; i++) {
                    versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
                }
                ListVersionResult versions = versionExtension.findVersions(project.getId(), "Version", null, 50);
                Assert.assertEquals(50, versions.getVersions().size());
                Assert.assertTrue(versions.isMoreAvailable());
            }
        });
    }

    @Test
    public void testSearchTerm() throws Exception {
        withProject(new Function() {
            public void apply(Project project) throws Exception {
                // Only this version has foo in its name; the next one has it only in its
                // description and the third has it nowhere, so the expected count of 1 means the
                // search does not match on description.
                versionManager.createVersion("foo", null, "bar", project.getId(), null);
                versionManager.createVersion("bar", null, "foo", project.getId(), null);
                versionManager.createVersion("bang", null, "bang", project.getId(), null);
                ListVersionResult versions = versionExtension.findVersions(project.getId(), "foo", null, 100);
                Assert.assertEquals(1, versions.getVersions().size());
                Assert.assertFalse(versions.isMoreAvailable());
            }
        });
    }

    @Test
    public void testNonExistingRetrieval() throws Exception {
        // Unlike createVersion, which throws ProjectNotFoundException for this id, findVersions is
        // expected to return an empty list.
        ListVersionResult versions = versionExtension.findVersions(TestData.Projects.NonExisting.ID, null, null, 100);
        Assert.assertEquals(0, versions.getVersions().size());
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testReadOnlyAccessRetrieval() throws Exception {
        // The non-admin user is expected to list this project's one version even though the
        // project is only readable to that user.
        ListVersionResult versions = versionExtension.findVersions(getProjectId(TestProjects.READ_ONLY_TO_NON_ADMIN_PROJECT), null, null, 100);
        Assert.assertEquals(1, versions.getVersions().size());
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testInvisibleAccessRetrieval() throws Exception {
        // A project hidden from the non-admin user yields an empty list rather than an exception.
        ListVersionResult versions = versionExtension.findVersions(getProjectId(TestProjects.INVISIBLE_TO_NON_ADMIN_PROJECT), null, null, 100);
        Assert.assertEquals(0, versions.getVersions().size());
    }

    @Test
    public void testInvisibleAccessRetrievalForAdmin() throws Exception {
        // Runs without a Login annotation and expects the same project to show one version, so the
        // empty result above comes from the user's access, not from the project lacking versions.
        ListVersionResult versions = versionExtension.findVersions(getProjectId(TestProjects.INVISIBLE_TO_NON_ADMIN_PROJECT), null, null, 100);
        Assert.assertEquals(1, versions.getVersions().size());
    }
}
