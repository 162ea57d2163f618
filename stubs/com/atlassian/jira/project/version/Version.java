// Stand-in for JIRA's Version of a project.
package com.atlassian.jira.project.version;

import com.atlassian.jira.project.Project;

import java.util.Date;

public class Version {
    private final Long id;
    private final Project project;
    private String name;
    private String description;
    private Date startDate;
    private Date releaseDate;

    Version(Long id, Project project, String name, String description, Date startDate, Date releaseDate) {
        this.id = id;
        this.project = project;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.releaseDate = releaseDate;
    }

    public Long getId() {
        return id;
    }

    public Long getProjectId() {
        return project.getId();
    }

    public Project getProjectObject() {
        return project;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    void setDetails(String name, String description) {
        this.name = name;
        this.description = description;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }
}
