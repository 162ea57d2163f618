package com.radiantminds.roadmap.common.data.entities.workitems;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress, status and time of the host's issues, by issue key.
 */
public class WorkItemExtensionLinkData {
    private final Map<String, Progress> progress = new HashMap<>();
    private final Map<String, Progress> fullProgress = new HashMap<>();
    private final Map<String, Status> statusData = new HashMap<>();
    private final Map<String, Time> timeData = new HashMap<>();

    public void put(String issueKey, Progress progress, Progress fullProgress, Status status, Time time) {
        this.progress.put(issueKey, progress);
        this.fullProgress.put(issueKey, fullProgress);
        this.statusData.put(issueKey, status);
        this.timeData.put(issueKey, time);
    }

    /**
     * @return the progress of the issue itself
     */
    public Progress getProgress(String issueKey) {
        return progress.get(issueKey);
    }

    /**
     * @return the progress of the issue with its sub-tasks and, for an epic, its issues
     */
    public Progress getFullProgress(String issueKey) {
        return fullProgress.get(issueKey);
    }

    public Status getStatusData(String issueKey) {
        return statusData.get(issueKey);
    }

    public Time getTimeData(String issueKey) {
        return timeData.get(issueKey);
    }

    public static class Progress {
        private final double donePercentage;

        public Progress(double donePercentage) {
            this.donePercentage = donePercentage;
        }

        /**
         * @return the done part, from 0 to 1
         */
        public double getDonePercentage() {
            return donePercentage;
        }
    }

    public static class Status {
        private final boolean done;

        public Status(boolean done) {
            this.done = done;
        }

        public boolean isDone() {
            return done;
        }
    }

    public static class Time {
        private final Optional<Long> timeSpent;

        public Time(Optional<Long> timeSpent) {
            this.timeSpent = timeSpent;
        }

        /**
         * @return the time spent in seconds, absent when none was logged
         */
        public Optional<Long> getTimeSpent() {
            return timeSpent;
        }
    }
}
