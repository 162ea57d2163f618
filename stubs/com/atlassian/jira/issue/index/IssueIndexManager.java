// Stand-in for JIRA's IssueIndexManager: the stand-in reads its live store, so there is no index to rebuild.
package com.atlassian.jira.issue.index;

import com.atlassian.jira.issue.Issue;

public class IssueIndexManager {
    public long reIndexAll() {
        return 0;
    }

    public void reIndex(Issue issue) {
    }
}
