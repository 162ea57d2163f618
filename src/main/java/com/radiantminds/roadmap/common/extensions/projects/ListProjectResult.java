/*
 * Immutable result of listing projects, bundling a list of projects with host-wide issue types and
 * the ids of JIRA Agile's epic issue type and custom fields.
 */
package com.radiantminds.roadmap.common.extensions.projects;

import java.util.List;

/**
 * Projects listed for a user, the host's issue types and, with JIRA Agile, its epic issue type and field ids.
 */
public class ListProjectResult {
    private final List<ProjectData> projects;
    private final boolean moreAvailable;
    private final List<IssueTypeData> issueTypes;
    /**
     * The four agile values are plain strings rather than JIRA objects; whether they are set when
     * JIRA Agile is absent depends on the code building this result.
     */
    private final String epicIssueType;
    private final String storyPointsField;
    private final String epicLabelField;
    private final String epicLinkField;

    /**
     * The three field ids come in the order story points, epic label, epic link, the reverse of
     * AgileCustomFields' constructor, so copying arguments across needs care. Both lists are
     * stored by reference, not copied, so later changes by the caller show through the getters.
     */
    public ListProjectResult(List<ProjectData> projects, boolean moreAvailable, List<IssueTypeData> issueTypes, String epicIssueType,
                             String storyPointsField, String epicLabelField, String epicLinkField) {
        this.projects = projects;
        this.moreAvailable = moreAvailable;
        this.issueTypes = issueTypes;
        this.epicIssueType = epicIssueType;
        this.storyPointsField = storyPointsField;
        this.epicLabelField = epicLabelField;
        this.epicLinkField = epicLinkField;
    }

    public List<ProjectData> getProjects() {
        return projects;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    public List<IssueTypeData> getIssueTypes() {
        return issueTypes;
    }

    public String getEpicIssueType() {
        return epicIssueType;
    }

    public String getStoryPointsField() {
        return storyPointsField;
    }

    public String getEpicLabelField() {
        return epicLabelField;
    }

    public String getEpicLinkField() {
        return epicLinkField;
    }
}
