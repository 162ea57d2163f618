/*
 * Carries the tracker type that a progress request is made with.
 */
package com.radiantminds.roadmap.common.extensions.workitems;

import com.radiantminds.roadmap.common.data.entities.plans.TrackerType;

public interface ProgressConfiguration {
    TrackerType getTrackerType();
}
