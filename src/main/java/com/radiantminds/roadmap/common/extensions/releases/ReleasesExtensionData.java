/*
 * Wraps a map from release link to its ReleaseExtensionLinkData, kept without copying, so later
 * changes to the map show through the getter.
 */
package com.radiantminds.roadmap.common.extensions.releases;

import java.util.Map;

public class ReleasesExtensionData {
    private final Map<String, ReleaseExtensionLinkData> enrichtmentData;

    public ReleasesExtensionData(Map<String, ReleaseExtensionLinkData> enrichtmentData) {
        this.enrichtmentData = enrichtmentData;
    }

    /**
     * @return the data of each link, under the link
     */
    public Map<String, ReleaseExtensionLinkData> getEnrichtmentData() {
        return enrichtmentData;
    }
}
