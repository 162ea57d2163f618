/*
 * Bridges roadmap releases to JIRA project versions, found by parsing the given id strings as
 * longs. synchronizeReleaseData writes the requested name, start and release date into each listed
 * version and collects one message per version it skips instead of stopping at the first;
 * getReleasesExtensionData returns project and version details for the links the user may browse.
 * Both check the current user's permission on the version's project before touching it.
 */
package com.radiantminds.roadmap.jira.common.extensions.releases;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.google.common.primitives.Longs;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtension;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtensionDataRequest;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.radiantminds.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.radiantminds.roadmap.common.extensions.releases.ReleasesExtensionData;
import com.radiantminds.roadmap.common.extensions.releases.VersionsBulkSyncRequest;
import com.radiantminds.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiraReleaseExtension implements ReleaseExtension {
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final VersionManager versionManager;

    public JiraReleaseExtension(JiraAuthenticationContext authenticationContext, PermissionManager permissionManager, VersionManager versionManager) {
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.versionManager = versionManager;
    }

    /**
     * Writes the flagged parts into each version; a version the user may not administer, or whose new name
     * another version of its project has, is left unchanged and gives a violation message.
     */
    @Override
    public ReleaseSyncResult synchronizeReleaseData(VersionsBulkSyncRequest request) {
        List<String> violations = new ArrayList<>();
        // Flags telling which of name, start date and release date to write; the values themselves
        // come from the request.
        ValidReleaseSyncRequest parts = request.getSyncRequest();
        for (String versionId : request.getVersionIds()) {
            Version version = findVersion(versionId);
            if (version == null) {
                // Ids that are not numbers land here too, since findVersion returns null for them.
                violations.add("Version " + versionId + " does not exist.");
            } else if (!hasPermission(Permissions.PROJECT_ADMIN, version)) {
                violations.add("You may not edit version '" + version.getName() + "' of project " + version.getProjectObject().getKey() + ".");
            } else if (parts.isSyncName() && versionManager.isDuplicateName(version, request.getName())) {
                violations.add("Project " + version.getProjectObject().getKey() + " already has a version named '" + request.getName() + "'.");
            } else {
                if (parts.isSyncName()) {
                    // The current description is passed back so only the name changes.
                    versionManager.editVersionDetails(version, request.getName(), version.getDescription());
                }
                if (parts.isSyncStartDate()) {
                    // A null start in the request is passed on as a null date.
                    versionManager.editVersionStartDate(version, toDate(request.getStart()));
                }
                if (parts.isSyncReleaseDate()) {
                    versionManager.editVersionReleaseDate(version, toDate(request.getRelease()));
                }
            }
        }
        return new ReleaseSyncResult(violations);
    }

    /**
     * The data of each link that names a version the user may browse.
     */
    @Override
    public ReleasesExtensionData getReleasesExtensionData(ReleaseExtensionDataRequest request) {
        // Keyed by the link string as given, so links naming missing, non-numeric or hidden
        // versions are absent from the map, and a repeated link gives one entry.
        Map<String, ReleaseExtensionLinkData> data = new HashMap<>();
        for (String link : request.getExtensionLinks()) {
            Version version = findVersion(link);
            if (version != null && hasPermission(Permissions.BROWSE, version)) {
                Project project = version.getProjectObject();
                data.put(link, new ReleaseExtensionLinkData(link, project.getKey(), project.getName(), version.getName(), version.getDescription()));
            }
        }
        return new ReleasesExtensionData(data);
    }

    private Version findVersion(String versionId) {
        // Guava's tryParse gives null rather than throwing for text like "abc" or a number beyond
        // the long range.
        Long id = Longs.tryParse(versionId);
        return id == null ? null : versionManager.getVersion(id);
    }

    private boolean hasPermission(int permission, Version version) {
        return permissionManager.hasPermission(permission, version.getProjectObject(), authenticationContext.getUser());
    }

    private static Date toDate(Long utcMillis) {
        // Request times are epoch milliseconds; null stays null.
        return utcMillis == null ? null : new Date(utcMillis);
    }
}
