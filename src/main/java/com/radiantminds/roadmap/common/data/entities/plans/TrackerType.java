package com.radiantminds.roadmap.common.data.entities.plans;

/**
 * How a plan tracks progress.
 */
public enum TrackerType {
    TimeBased
}
