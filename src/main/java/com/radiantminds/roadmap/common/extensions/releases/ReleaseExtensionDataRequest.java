package com.radiantminds.roadmap.common.extensions.releases;

import java.util.Set;

import javax.annotation.Nonnull;

public interface ReleaseExtensionDataRequest {
    /**
     * @return the links of the releases, each a version id
     */
    @Nonnull
    Set<String> getExtensionLinks();
}
