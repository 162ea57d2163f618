/*
 * Checked exception whose message names the project id where version creation was refused.
 */
package com.radiantminds.roadmap.common.extensions.versions;

public class CreateVersionPermissionException extends Exception {
    public CreateVersionPermissionException(Long projectId) {
        super("No permission to create versions in project " + projectId);
    }
}
