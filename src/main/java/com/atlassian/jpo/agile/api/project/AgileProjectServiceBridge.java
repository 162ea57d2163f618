/*
 * Takes the creating user as an ApplicationUser; the implementation converts that user before
 * handing everything to JIRA Agile.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public interface AgileProjectServiceBridge {
    /**
     * Creates a scrum project through JIRA Agile.
     */
    Project createScrumProject(ApplicationUser user, String name, String key, String description, String leadName,
                               String url, Long assigneeType, Long avatarId);
}
