package com.radiantminds.roadmap.common.handlers.sync.releases;

/**
 * Which parts of a release to write into its versions.
 */
public interface ValidReleaseSyncRequest {
    boolean isSyncName();

    boolean isSyncStartDate();

    boolean isSyncReleaseDate();
}
