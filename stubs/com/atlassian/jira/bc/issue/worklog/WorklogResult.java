// Stand-in for JIRA's WorklogResult: a validated worklog.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.issue.worklog.Worklog;

public class WorklogResult {
    private final Worklog worklog;

    public WorklogResult(Worklog worklog) {
        this.worklog = worklog;
    }

    public Worklog getWorklog() {
        return worklog;
    }
}
