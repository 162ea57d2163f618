package com.radiantminds.roadmap.common.extensions.projects;

/**
 * The access a user needs to a project.
 */
public enum ProjectAccess {
    BROWSE,
    CREATE_ISSUES,
    ADMINISTRATE
}
