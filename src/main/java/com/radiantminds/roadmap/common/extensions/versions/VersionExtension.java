package com.radiantminds.roadmap.common.extensions.versions;

import com.radiantminds.roadmap.common.extensions.projects.ProjectNotFoundException;

import java.util.Set;

/**
 * Creates and finds the host's versions.
 */
public interface VersionExtension {
    /**
     * @return the id of the new version
     */
    Long createVersion(CreateVersionRequest request) throws ProjectNotFoundException, CreateVersionPermissionException;

    /**
     * @param query    matches a version's name, ignoring case; null: all
     * @param excluded ids of versions to leave out; may be null
     */
    ListVersionResult findVersions(Long projectId, String query, Set<Long> excluded, int limit);
}
