// Stand-in for JIRA's Worklog: time spent (seconds) logged on an issue.
package com.atlassian.jira.issue.worklog;

import com.atlassian.jira.issue.Issue;

import java.util.Date;

public class Worklog {
    private final Issue issue;
    private final Long timeSpent;
    private final Date startDate;

    public Worklog(Issue issue, Long timeSpent, Date startDate) {
        this.issue = issue;
        this.timeSpent = timeSpent;
        this.startDate = startDate;
    }

    public Issue getIssue() {
        return issue;
    }

    public Long getTimeSpent() {
        return timeSpent;
    }

    public Date getStartDate() {
        return startDate;
    }
}
