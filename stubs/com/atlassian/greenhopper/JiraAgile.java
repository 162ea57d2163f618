// Stand-in for JIRA Agile (GreenHopper, plugin key com.pyxis.greenhopper.jira): its licence, always refused here,
// its Epic and Story issue types, its Epic Link (kept as the epic issue), Epic Label and Story Points fields, and its scrum projects.
package com.atlassian.greenhopper;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;

import java.util.List;

public class JiraAgile {
    public static final String PLUGIN_KEY = "com.pyxis.greenhopper.jira";

    private final ProjectService projectService;
    private final IssueType epicIssueType;
    private final IssueType storyIssueType;
    private final CustomField epicLinkField;
    private final CustomField epicLabelField;
    private final CustomField storyPointsField;

    public JiraAgile(IssueTypeManager issueTypeManager, CustomFieldManager customFieldManager, IssueManager issueManager, ProjectService projectService) {
        this.projectService = projectService;
        epicIssueType = issueTypeManager.createIssueType("10000", "Epic",
                "Created by JIRA Agile - do not edit or delete. Issue type for a big user story that needs to be broken down.",
                "/images/icons/issuetypes/epic.png", false);
        storyIssueType = issueTypeManager.createIssueType("10001", "Story",
                "Created by JIRA Agile - do not edit or delete. Issue type for a user story.",
                "/images/icons/issuetypes/story.png", false);
        epicLinkField = customFieldManager.createCustomField(10000L, "Epic Link", List.of(), issueManager::getIssueObject);
        epicLabelField = customFieldManager.createCustomField(10001L, "Epic Name", List.of(epicIssueType), value -> value);
        storyPointsField = customFieldManager.createCustomField(10002L, "Story Points", List.of(storyIssueType, epicIssueType), value -> value);
    }

    /** The stand-in holds no JIRA Agile licence. */
    public boolean isLicensed() {
        return false;
    }

    public Project createScrumProject(User user, String name, String key, String description, String leadName,
                                      String url, Long assigneeType, Long avatarId) {
        return projectService.createProject(projectService.validateCreateProject(user, name, key, description, leadName, url, assigneeType));
    }

    public IssueType getEpicIssueType() {
        return epicIssueType;
    }

    public CustomField getEpicLinkField() {
        return epicLinkField;
    }

    public CustomField getEpicLabelField() {
        return epicLabelField;
    }

    public CustomField getStoryPointsField() {
        return storyPointsField;
    }
}
