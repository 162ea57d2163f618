/*
 * Checked exception for a project id; its message includes the id, with null printed as "null".
 */
package com.radiantminds.roadmap.common.extensions.projects;

public class ProjectNotFoundException extends Exception {
    public ProjectNotFoundException(Long projectId) {
        super("No project with id " + projectId);
    }
}
