package com.radiantminds.roadmap.common.extensions.info;

import com.atlassian.jpo.apis.Version;

/**
 * Facts about the host.
 */
public interface InfoExtension {
    /**
     * @return true when the host's version is the given one or later
     */
    boolean meetsVersionRequirements(Version version);
}
