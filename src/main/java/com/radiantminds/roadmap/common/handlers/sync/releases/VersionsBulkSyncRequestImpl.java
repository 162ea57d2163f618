/*
 * Plain implementation of VersionsBulkSyncRequest: the constructor takes each value once, and
 * every getter returns it unchanged.
 */
package com.radiantminds.roadmap.common.handlers.sync.releases;

import com.radiantminds.roadmap.common.extensions.releases.VersionsBulkSyncRequest;

import java.util.Set;

public class VersionsBulkSyncRequestImpl implements VersionsBulkSyncRequest {
    /**
     * Stored by reference, so changes to the caller's set show through getVersionIds.
     */
    private final Set<String> versionIds;
    private final ValidReleaseSyncRequest syncRequest;
    private final Long start;
    private final Long release;
    private final String name;

    /**
     * start and release are boxed, so null can mean no date. Nothing here ties the three values to
     * the syncRequest flags: a value may be set while its flag is off, or be null while its flag
     * is on.
     */
    public VersionsBulkSyncRequestImpl(Set<String> versionIds, ValidReleaseSyncRequest syncRequest, Long start, Long release, String name) {
        this.versionIds = versionIds;
        this.syncRequest = syncRequest;
        this.start = start;
        this.release = release;
        this.name = name;
    }

    @Override
    public Set<String> getVersionIds() {
        return versionIds;
    }

    @Override
    public ValidReleaseSyncRequest getSyncRequest() {
        return syncRequest;
    }

    @Override
    public Long getStart() {
        return start;
    }

    @Override
    public Long getRelease() {
        return release;
    }

    @Override
    public String getName() {
        return name;
    }
}
