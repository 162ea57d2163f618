package com.radiantminds.roadmap.common.extensions.releases;

/**
 * Writes a plan's release data into the host's versions, and reads versions back as release link data.
 */
public interface ReleaseExtension {
    ReleaseSyncResult synchronizeReleaseData(VersionsBulkSyncRequest request);

    ReleasesExtensionData getReleasesExtensionData(ReleaseExtensionDataRequest request);
}
