// Stand-in for JIRA's Resolution of a resolved issue.
package com.atlassian.jira.issue.resolution;

public interface Resolution {
    String getName();
}
