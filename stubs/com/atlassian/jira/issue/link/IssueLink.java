// Stand-in for JIRA's IssueLink: a typed link from a source to a destination issue.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

public class IssueLink {
    private final Issue source;
    private final Issue destination;
    private final IssueLinkType issueLinkType;

    public IssueLink(Issue source, Issue destination, IssueLinkType issueLinkType) {
        this.source = source;
        this.destination = destination;
        this.issueLinkType = issueLinkType;
    }

    public Issue getSourceObject() {
        return source;
    }

    public Issue getDestinationObject() {
        return destination;
    }

    public IssueLinkType getIssueLinkType() {
        return issueLinkType;
    }
}
