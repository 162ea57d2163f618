// Stand-in for JIRA's IssueManager: the in-memory issue store, keys PROJ-n counted per project.
package com.atlassian.jira.issue;

import com.atlassian.jira.project.Project;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.ofbiz.core.entity.GenericEntityException;

public class IssueManager {
    private final Map<Long, MutableIssue> issues = new LinkedHashMap<>();
    private final Map<Long, Long> counters = new HashMap<>();
    private long nextId = 10000;

    public MutableIssue getIssueObject(Long id) {
        return issues.get(id);
    }

    public MutableIssue getIssueObject(String key) {
        return issues.values().stream().filter(issue -> issue.getKey().equals(key)).findFirst().orElse(null);
    }

    public Collection<Long> getIssueIdsForProject(Long projectId) throws GenericEntityException {
        return issues.values().stream().filter(issue -> issue.getProjectObject().getId().equals(projectId))
                .map(Issue::getId).collect(Collectors.toList());
    }

    /** Stand-in only: stores a new issue of the project under its next key. */
    public MutableIssue createIssue(Project project) {
        long number = counters.merge(project.getId(), 1L, Long::sum);
        MutableIssue issue = new MutableIssue(nextId++, project.getKey() + "-" + number, project);
        issues.put(issue.getId(), issue);
        return issue;
    }

    /** Stand-in only: a deleted project's issues go with it. */
    public void removeProjectIssues(Project project) {
        issues.values().removeIf(issue -> issue.getProjectObject().getId().equals(project.getId()));
        counters.remove(project.getId());
    }
}
