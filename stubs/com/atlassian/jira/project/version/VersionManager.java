// Stand-in for JIRA 6.3's VersionManager: the in-memory versions of each project, in their order.
package com.atlassian.jira.project.version;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VersionManager {
    private final Map<Long, Version> versions = new LinkedHashMap<>();
    private final ProjectManager projectManager;
    private long nextId = 10000;

    public VersionManager(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    public Version createVersion(String name, Date releaseDate, String description, Long projectId, Long scheduleAfterVersion) throws CreateException {
        return createVersion(name, null, releaseDate, description, projectId, scheduleAfterVersion);
    }

    /**
     * scheduleAfterVersion is ignored, so each new version comes last in getVersions, whereas JIRA
     * places it after the version with that id.
     */
    public Version createVersion(String name, Date startDate, Date releaseDate, String description, Long projectId,
                                 Long scheduleAfterVersion) throws CreateException {
        Project project = projectManager.getProjectObj(projectId);
        if (project == null) {
            throw new CreateException("No project with id " + projectId);
        }
        Version version = new Version(nextId++, project, name, description, startDate, releaseDate);
        versions.put(version.getId(), version);
        return version;
    }

    public Version getVersion(Long id) {
        return versions.get(id);
    }

    public List<Version> getVersions(Long projectId) {
        return versions.values().stream().filter(version -> version.getProjectId().equals(projectId)).collect(Collectors.toList());
    }

    public boolean isDuplicateName(Version currentVersion, String name) {
        return getVersions(currentVersion.getProjectId()).stream()
                .anyMatch(version -> version != currentVersion && version.getName().equalsIgnoreCase(name));
    }

    public Version editVersionDetails(Version version, String name, String description) {
        version.setDetails(name, description);
        return version;
    }

    public Version editVersionStartDate(Version version, Date startDate) {
        version.setStartDate(startDate);
        return version;
    }

    public Version editVersionReleaseDate(Version version, Date releaseDate) {
        version.setReleaseDate(releaseDate);
        return version;
    }

    public void deleteAllVersions(Long projectId) {
        versions.values().removeIf(version -> version.getProjectId().equals(projectId));
    }
}
