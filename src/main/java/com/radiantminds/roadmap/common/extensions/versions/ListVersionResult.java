/*
 * Pairs a list of versions with a moreAvailable flag; the list is kept by reference, not copied,
 * and both are fixed once constructed.
 */
package com.radiantminds.roadmap.common.extensions.versions;

import java.util.List;

public class ListVersionResult {
    private final List<VersionData> versions;
    private final boolean moreAvailable;

    public ListVersionResult(List<VersionData> versions, boolean moreAvailable) {
        this.versions = versions;
        this.moreAvailable = moreAvailable;
    }

    public List<VersionData> getVersions() {
        return versions;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }
}
