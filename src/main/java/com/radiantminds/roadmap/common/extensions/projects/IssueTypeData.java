/*
 * Immutable description of one issue type, holding display values plus two flags, all set once in
 * the constructor.
 */
package com.radiantminds.roadmap.common.extensions.projects;

public class IssueTypeData {
    private final String name;
    private final String description;
    private final String iconUrl;
    private final boolean subTask;
    private final boolean storyPointsEnabled;

    /**
     * Both flags are primitives and so never null, while the three strings are stored without
     * checks and may be null.
     */
    public IssueTypeData(String name, String description, String iconUrl, boolean subTask, boolean storyPointsEnabled) {
        this.name = name;
        this.description = description;
        this.iconUrl = iconUrl;
        this.subTask = subTask;
        this.storyPointsEnabled = storyPointsEnabled;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSubTask() {
        return subTask;
    }

    public boolean isStoryPointsEnabled() {
        return storyPointsEnabled;
    }
}
