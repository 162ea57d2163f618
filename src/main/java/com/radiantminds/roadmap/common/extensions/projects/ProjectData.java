/*
 * Immutable summary of one project: its id, key, name and a list of per-project issue type
 * entries.
 */
package com.radiantminds.roadmap.common.extensions.projects;

import java.util.List;

public class ProjectData {
    private final Long id;
    private final String key;
    private final String name;
    private final List<ProjectIssueTypeData> issueTypes;

    /**
     * The issue type list is kept by reference, so later changes to it show through getIssueTypes;
     * id is a boxed Long and nothing here rejects null.
     */
    public ProjectData(Long id, String key, String name, List<ProjectIssueTypeData> issueTypes) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.issueTypes = issueTypes;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<ProjectIssueTypeData> getIssueTypes() {
        return issueTypes;
    }
}
