// Stand-in for JIRA's WorklogService: logs work ("1w 2d 3h 4m", 8h a day, 5 days a week) and lowers the remaining estimate.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.worklog.Worklog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorklogService {
    private static final Pattern DURATION_PART = Pattern.compile("\\s*(\\d+)([wdhm])");
    private static final Map<String, Long> UNIT_SECONDS = Map.of("w", 5 * 8 * 3600L, "d", 8 * 3600L, "h", 3600L, "m", 60L);

    /**
     * Unlike JIRA, no check is made that the user may log work on the issue.
     */
    public WorklogResult validateCreate(JiraServiceContext context, WorklogInputParameters parameters) {
        Long seconds = parseDuration(parameters.getTimeSpent());
        if (seconds == null || seconds <= 0) {
            context.getErrorCollection().addErrorMessage("Invalid time duration entered.");
            return null;
        }
        return new WorklogResult(new Worklog(parameters.getIssue(), seconds, parameters.getStartDate()));
    }

    /**
     * dispatchEvent is ignored and the worklog is not stored; JIRA persists it.
     */
    public Worklog createAndAutoAdjustRemainingEstimate(JiraServiceContext context, WorklogResult result, boolean dispatchEvent) {
        Worklog worklog = result.getWorklog();
        MutableIssue issue = (MutableIssue) worklog.getIssue();
        long spent = issue.getTimeSpent() == null ? 0 : issue.getTimeSpent();
        issue.setTimeSpent(spent + worklog.getTimeSpent());
        if (issue.getEstimate() != null) {
            issue.setEstimate(Math.max(0, issue.getEstimate() - worklog.getTimeSpent()));
        }
        return worklog;
    }

    private static Long parseDuration(String duration) {
        Matcher matcher = DURATION_PART.matcher(duration == null ? "" : duration);
        long seconds = 0;
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            seconds += Long.parseLong(matcher.group(1)) * UNIT_SECONDS.get(matcher.group(2));
            end = matcher.end();
        }
        return end == 0 || end != duration.length() ? null : seconds;
    }
}
