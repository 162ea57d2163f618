package com.radiantminds.roadmap.common.extensions.releases;

import com.radiantminds.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;

import java.util.Set;

/**
 * The same release data to write into each of a set of versions.
 */
public interface VersionsBulkSyncRequest {
    Set<String> getVersionIds();

    /**
     * @return which parts to write
     */
    ValidReleaseSyncRequest getSyncRequest();

    /** Milliseconds since the epoch, UTC; null: none. */
    Long getStart();

    /** Milliseconds since the epoch, UTC; null: none. */
    Long getRelease();

    String getName();
}
