/*
 * Immutable snapshot of one version: id, name, description, and start and release dates.
 */
package com.radiantminds.roadmap.common.extensions.versions;

import java.util.Date;

public class VersionData {
    private final Long id;
    private final String name;
    private final String description;
    private final Date startDate;
    private final Date releaseDate;

    /**
     * The Date objects are stored and returned by reference, so a caller calling setTime on one
     * changes this instance too; nothing here rejects a null date.
     */
    public VersionData(Long id, String name, String description, Date startDate, Date releaseDate) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.releaseDate = releaseDate;
    }

    public Long getId() {
        return id;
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
}
