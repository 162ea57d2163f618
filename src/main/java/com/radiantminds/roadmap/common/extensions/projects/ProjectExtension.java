package com.radiantminds.roadmap.common.extensions.projects;

import java.util.Set;

/**
 * Lists the host's projects the logged-in user may reach.
 */
public interface ProjectExtension {
    /**
     * @param query    matches a project's key or name, ignoring case; null: all
     * @param limit    the most projects to list; null: all
     * @param excluded ids of projects to leave out; may be null
     */
    ListProjectResult listProjects(ProjectAccess access, String query, Integer limit, Set<Long> excluded, boolean withRequiredFields);

    /**
     * @return the given project when the user may reach it, else the first one listed
     */
    ListProjectResult getDefaultedProject(ProjectAccess access, Long projectId, boolean withRequiredFields);
}
