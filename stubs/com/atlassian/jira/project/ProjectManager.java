// Stand-in for JIRA's ProjectManager: the in-memory project store.
package com.atlassian.jira.project;

import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectManager {
    private final Map<Long, Project> projects = new LinkedHashMap<>();
    private final IssueTypeManager issueTypeManager;
    private long nextId = 10000;

    public ProjectManager(IssueTypeManager issueTypeManager) {
        this.issueTypeManager = issueTypeManager;
    }

    public Project getProjectObj(Long id) {
        return projects.get(id);
    }

    public Project getProjectObjByKey(String key) {
        return projects.values().stream().filter(project -> project.getKey().equals(key)).findFirst().orElse(null);
    }

    public Project getProjectObjByName(String name) {
        return projects.values().stream().filter(project -> project.getName().equals(name)).findFirst().orElse(null);
    }

    public List<Project> getProjectObjects() {
        return new ArrayList<>(projects.values());
    }

    public Project createProject(String name, String key, String description, ApplicationUser lead, String url) {
        Project project = new Project(nextId++, key, name, description, lead, url, issueTypeManager);
        projects.put(project.getId(), project);
        return project;
    }

    public void removeProject(Project project) {
        projects.remove(project.getId());
    }
}
