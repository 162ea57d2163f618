package com.radiantminds.roadmap.common.extensions.versions;

public interface CreateVersionRequest {
    Long getProjectId();

    String getName();

    String getDescription();

    /** Milliseconds since the epoch, UTC; null: none. */
    Long getStartDateUTC();

    /** Milliseconds since the epoch, UTC; null: none. */
    Long getEndDateUTC();
}
