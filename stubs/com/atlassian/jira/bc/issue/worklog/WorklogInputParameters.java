// Stand-in for JIRA's WorklogInputParameters: the issue, the time spent as JIRA writes it ("2h") and the start.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.issue.Issue;

import java.util.Date;

public interface WorklogInputParameters {
    Issue getIssue();

    String getTimeSpent();

    Date getStartDate();
}
