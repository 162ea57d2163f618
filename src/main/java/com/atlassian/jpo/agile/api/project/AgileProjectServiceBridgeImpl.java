/*
 * Creates scrum projects by forwarding each argument to JiraAgile unchanged, converting only the
 * user.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.JiraAgile;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

public class AgileProjectServiceBridgeImpl implements AgileProjectServiceBridge {
    private final JiraAgile jiraAgile;

    public AgileProjectServiceBridgeImpl(JiraAgile jiraAgile) {
        this.jiraAgile = jiraAgile;
    }

    @Override
    public Project createScrumProject(ApplicationUser user, String name, String key, String description, String leadName,
                                      String url, Long assigneeType, Long avatarId) {
        // JiraAgile takes a directory user, so the ApplicationUser is converted first; the other
        // seven arguments keep their order, and the Project JiraAgile returns is passed straight
        // back.
        return jiraAgile.createScrumProject(ApplicationUsers.toDirectoryUser(user), name, key, description, leadName, url, assigneeType, avatarId);
    }
}
