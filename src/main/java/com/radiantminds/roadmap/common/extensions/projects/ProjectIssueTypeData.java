package com.radiantminds.roadmap.common.extensions.projects;

import java.util.List;

/**
 * An issue type of a project, with the ids of the fields it requires.
 */
public class ProjectIssueTypeData {
    private final String id;
    private final List<String> requiredFields;

    public ProjectIssueTypeData(String id, List<String> requiredFields) {
        this.id = id;
        this.requiredFields = requiredFields;
    }

    public String getId() {
        return id;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }
}
