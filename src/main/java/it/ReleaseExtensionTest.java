/*
 * Drives ReleaseExtension against a live VersionManager. Each sync test creates a version named
 * VERSION_NAME running from START_INSTANT to RELEASE_INSTANT in the project that withProject
 * supplies. It then sends a VersionsBulkSyncRequestImpl whose mocked ValidReleaseSyncRequest turns
 * on one field, checks the violation messages and reads the version again by id to see what was
 * stored. Date checks only test which side of the midpoint between the two default instants a
 * stored time falls on. Retrieval tests give getReleasesExtensionData a set of link strings and
 * inspect the returned map, which is keyed by link, while Login annotations choose the acting
 * user.
 */
package it;

import com.atlassian.jira.exception.CreateException;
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
import com.google.common.collect.Sets;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtension;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtensionDataRequest;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.radiantminds.roadmap.common.extensions.releases.ReleasesExtensionData;
import com.radiantminds.roadmap.common.extensions.releases.VersionsBulkSyncRequest;
import com.radiantminds.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;
import com.radiantminds.roadmap.common.handlers.sync.releases.VersionsBulkSyncRequestImpl;

import it.login.Login;
import it.login.ProjectCreationLogin;
import it.login.User;

import java.util.Date;
import java.util.Set;

import javax.annotation.Nonnull;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;

@RunWith (AtlassianPluginsTestRunner.class)
public class ReleaseExtensionTest extends BaseIntegrationTest {

    // Name of every default version; the rename tests target this value doubled,
    // "versionNameversionName".
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_DESCRIPTION = "versionDescription";
    // Epoch millisecond 0, used as the default start date.
    private static final long START_INSTANT = 0L;
    // Default release date in epoch milliseconds; with a start of 0 the midpoint used by the date
    // checks is 61617115617.
    private static final long RELEASE_INSTANT = 123234231234L;

    private final ReleaseExtension releaseExtension;
    private final VersionManager versionManager;

    // The test runner supplies these arguments. The seven bridge proxies go to
    // BaseIntegrationTest, and only the extension under test and the VersionManager, which creates
    // and re-reads versions, are kept here.
    public ReleaseExtensionTest(ReleaseExtension releaseExtension, VersionManager versionManager,
                                ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                LoginServiceBridgeProxy loginServiceBridgeProxy,
                                IssueServiceBridgeProxy issueServiceBridgeProxy,
                                UserServiceBridgeProxy userServiceBridgeProxy,
                                SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy,
                                AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy) {
        super(projectServiceBridgeProxy, loginServiceBridgeProxy, issueServiceBridgeProxy, userServiceBridgeProxy,
                schemeEntityTypeUtilsBridgeProxy, agileProjectServiceBridgeProxy, agileLicenseServiceBridgeProxy);

        this.releaseExtension = releaseExtension;
        this.versionManager = versionManager;
    }

    @Test
    public void testNameUpdate() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // As the other tests show, the arguments are the version ids, the field flags, the
                // new start, the new release and the new name. Only the name flag is set, so the
                // null dates must be ignored and the original dates kept.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()), createNameUpdate(), null, null, VERSION_NAME + VERSION_NAME);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                // Reading by id shows what the extension stored, not the object that
                // createDefaultVersion returned.
                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME + VERSION_NAME, resultVersion.getName());
                // The start stays at 0, below the midpoint, and the release stays above it, so the
                // rename touched neither date.
                assertStart(resultVersion.getStartDate().getTime());
                assertRelease(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    // An admin creates the project but a non-admin runs the sync, so the rename must be refused.
    @Test
    @Login (user = User.NON_ADMIN)
    @ProjectCreationLogin(user = User.ADMIN)
    public void testNameUpdateNonAdmin() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()), createNameUpdate(), null, null, VERSION_NAME + VERSION_NAME);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                // Exactly one violation is reported for the single version in the request.
                Assert.assertFalse(result.getViolationMessages().isEmpty());
                Assert.assertEquals(1, result.getViolationMessages().size());

                // All three fields are compared with the version as created, so a refused sync
                // must leave it fully unchanged.
                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(originalVersion.getName(), resultVersion.getName());
                Assert.assertEquals(originalVersion.getStartDate().getTime(),resultVersion.getStartDate().getTime());
                Assert.assertEquals(originalVersion.getReleaseDate().getTime(),resultVersion.getReleaseDate().getTime());
            }
        });
    }

    // Threshold is the midpoint between the default start and release instants
    private void assertRelease(long time) {
        Assert.assertTrue(time > (START_INSTANT + RELEASE_INSTANT) / 2);
    }

    private void assertStart(long time) {
        // Mirror of assertRelease: it passes only for times strictly below the midpoint, so 0
        // passes and 61617115617 itself fails.
        Assert.assertTrue(time < (START_INSTANT + RELEASE_INSTANT) / 2);
    }

    @Test
    public void testStartUpdate() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // The new start is RELEASE_INSTANT, so the start and release end up at the same
                // instant.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()), createStartUpdate(), RELEASE_INSTANT, null, null);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME, resultVersion.getName());
                // assertRelease is used on the start date because the start moved from 0 to
                // 123234231234, which is above the midpoint.
                assertRelease(resultVersion.getStartDate().getTime());
                assertRelease(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    @Test
    public void testStartUpdateToNull() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // The start flag is set and the start value is null, so the start is cleared. In
                // testNameUpdate the null dates are skipped because their flags are off.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()), createStartUpdate(), null, null, null);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME, resultVersion.getName());
                Assert.assertNull(resultVersion.getStartDate());
                assertRelease(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    @Test
    public void testEndUpdate() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // The release moves to epoch millisecond 1, one millisecond after the unchanged
                // start.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()),
                        createReleaseUpdate(), null, 1L, null);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME, resultVersion.getName());
                assertStart(resultVersion.getStartDate().getTime());
                // assertStart is used on the release date because 1 is below the midpoint
                // 61617115617.
                assertStart(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    @Test
    public void testUpdateDuplicateVersionName() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // No other version in the project holds the doubled name, so the rename succeeds
                // with no violation.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()),
                        createNameUpdate(), null, null, VERSION_NAME + VERSION_NAME);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME + VERSION_NAME, resultVersion.getName());
                assertStart(resultVersion.getStartDate().getTime());
                assertRelease(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    @Test
    public void testReleaseUpdateToNull() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);

                // The release flag is set with a null release value, which clears the release
                // date; the start at 0 must survive.
                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()),
                        createReleaseUpdate(), null, null, null);
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                Assert.assertTrue(result.getViolationMessages().isEmpty());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME, resultVersion.getName());
                Assert.assertNull(resultVersion.getReleaseDate());
                assertStart(resultVersion.getStartDate().getTime());
            }
        });
    }

    @Test
    public void testNameUpdateWithDuplicateName() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                Version originalVersion = createDefaultVersion(project);
                // A second version in the same project already holds the doubled name, so renaming
                // the first version to it collides.
                Version blockingVersion = versionManager.createVersion(VERSION_NAME + VERSION_NAME,
                        new Date(0),
                        new Date(RELEASE_INSTANT),
                        VERSION_DESCRIPTION,
                        project.getId(),
                        null);

                VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId().toString()),
                        createNameUpdate(), null, null, blockingVersion.getName());
                ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
                // The collision yields exactly one violation, and the checks below show that the
                // name and both dates were kept.
                Assert.assertEquals(1, result.getViolationMessages().size());

                Version resultVersion = versionManager.getVersion(originalVersion.getId());
                Assert.assertEquals(VERSION_NAME, resultVersion.getName());
                assertStart(resultVersion.getStartDate().getTime());
                assertRelease(resultVersion.getReleaseDate().getTime());
            }
        });
    }

    // Creates the baseline version that every sync and retrieval test starts from, using the
    // default name, description and both default dates in the given project, with null as the last
    // argument.
    private Version createDefaultVersion(Project project) throws CreateException {
        return versionManager.createVersion(VERSION_NAME, new Date(START_INSTANT), new Date(RELEASE_INSTANT), VERSION_DESCRIPTION, project.getId(), null);
    }

    // Mockito returns false from boolean methods that are not stubbed, so this mock turns on only
    // name syncing. The two factories below turn on only the start date or only the release date
    // in the same way.
    private static ValidReleaseSyncRequest createNameUpdate() {
        ValidReleaseSyncRequest mock = Mockito.mock(ValidReleaseSyncRequest.class);
        Mockito.when(mock.isSyncName()).thenReturn(true);
        return mock;
    }

    private ValidReleaseSyncRequest createStartUpdate() {
        ValidReleaseSyncRequest mock = Mockito.mock(ValidReleaseSyncRequest.class);
        Mockito.when(mock.isSyncStartDate()).thenReturn(true);
        return mock;
    }

    private ValidReleaseSyncRequest createReleaseUpdate() {
        ValidReleaseSyncRequest mock = Mockito.mock(ValidReleaseSyncRequest.class);
        Mockito.when(mock.isSyncReleaseDate()).thenReturn(true);
        return mock;
    }

    @Test
    public void testSuccessfulRetrieval() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                final Version originalVersion = createDefaultVersion(project);

                // Links are version ids written as decimal strings; here the link is the id of the
                // version just created.
                ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
                    @Nonnull
                    @Override
                    public Set<String> getExtensionLinks() {
                        return Sets.newHashSet(Sets.newHashSet(originalVersion.getId().toString()));
                    }
                };

                ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
                // Results are keyed by the requested link, so this version's id string finds its
                // data.
                ReleaseExtensionLinkData resultData = versions.getEnrichtmentData().get(originalVersion.getId().toString());
                // The key and name are the ones the test expects for the project that withProject
                // supplies.
                Assert.assertEquals("DPK", resultData.getProjectKey());
                Assert.assertEquals("dpk", resultData.getProjectName());
                Assert.assertEquals(VERSION_DESCRIPTION, resultData.getVersionDescription());
                Assert.assertEquals(VERSION_NAME, resultData.getVersionName());
                // The link is returned unchanged as the entry's link.
                Assert.assertEquals(originalVersion.getId().toString(), resultData.getLink());
            }
        });
    }

    @Test
    public void testUnknownVersionId() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                createDefaultVersion(project);

                ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
                    @Nonnull
                    @Override
                    public Set<String> getExtensionLinks() {
                        // A numeric link that the test expects to match no version; the result is
                        // an empty map and no exception is raised.
                        return Sets.newHashSet(Sets.newHashSet("99999"));
                    }
                };

                ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
                Assert.assertTrue(versions.getEnrichtmentData().isEmpty());
            }
        });
    }

    @Test
    public void testStringLink() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                createDefaultVersion(project);

                ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
                    @Nonnull
                    @Override
                    public Set<String> getExtensionLinks() {
                        // A link that is not a number at all also gives an empty result rather
                        // than an error.
                        return Sets.newHashSet(Sets.newHashSet("lnk"));
                    }
                };

                ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
                Assert.assertTrue(versions.getEnrichtmentData().isEmpty());
            }
        });
    }

    @Test
    public void testEmptyStringLinkSetIsOk() throws Exception {
        withProject(new BaseIntegrationTest.Function() {
            @Override
            public void apply(Project project) throws Exception {
                createDefaultVersion(project);

                ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
                    @Nonnull
                    @Override
                    public Set<String> getExtensionLinks() {
                        // An empty link set is accepted and gives an empty map.
                        return Sets.newHashSet(Sets.newHashSet());
                    }
                };

                ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
                Assert.assertTrue(versions.getEnrichtmentData().isEmpty());
            }
        });
    }

    // There is no withProject here: these tests use versions from the base class's TestProjects
    // fixtures, read as the logged-in user.
    @Test
    @Login (user = User.NON_ADMIN)
    public void testNonAdminGetsNoVersionInformation() throws Exception {
        // getProjectVersion runs only when the extension calls getExtensionLinks, not when the
        // request is built.
        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getProjectVersion(BaseIntegrationTest.TestProjects.INVISIBLE_TO_NON_ADMIN_PROJECT).getId().toString()));
            }
        };
        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        // The non-admin cannot see this project, so there is no entry; the data is filtered by the
        // caller's permissions.
        Assert.assertTrue(data.getEnrichtmentData().isEmpty());
    }

    @Test
    @Login (user = User.ADMIN)
    public void testAdminGetsVersionInformation() throws Exception {
        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getProjectVersion(BaseIntegrationTest.TestProjects.INVISIBLE_TO_NON_ADMIN_PROJECT).getId().toString()));
            }
        };
        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        // An admin gets the same version, so the empty result above comes from permissions and not
        // from the link.
        Assert.assertEquals(1, data.getEnrichtmentData().size());
    }

    @Test
    @Login (user = User.NON_ADMIN)
    public void testNonAdminGetsNoVersionInformationForReadOnlyProject() throws Exception {
        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getProjectVersion(BaseIntegrationTest.TestProjects.READ_ONLY_TO_NON_ADMIN_PROJECT).getId().toString()));
            }
        };
        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        // Read-only access is enough for retrieval, so the non-admin still gets one entry.
        Assert.assertEquals(1, data.getEnrichtmentData().size());
    }


}
