// Stand-in for JIRA's SubTaskManager: makes an issue a sub-task of another.
package com.atlassian.jira.config;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;

public class SubTaskManager {
    public void createSubTaskIssueLink(Issue parentIssue, Issue subTaskIssue, User remoteUser) {
        parentIssue.getSubTaskObjects().add(subTaskIssue);
        ((MutableIssue) subTaskIssue).setParentObject(parentIssue);
    }
}
