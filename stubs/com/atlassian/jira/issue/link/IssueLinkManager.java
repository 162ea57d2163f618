// Stand-in for JIRA 6.3's IssueLinkManager: the in-memory issue links.
package com.atlassian.jira.issue.link;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class IssueLinkManager {
    private final List<IssueLink> links = new ArrayList<>();
    private final IssueManager issueManager;
    private final IssueLinkTypeManager issueLinkTypeManager;

    public IssueLinkManager(IssueManager issueManager, IssueLinkTypeManager issueLinkTypeManager) {
        this.issueManager = issueManager;
        this.issueLinkTypeManager = issueLinkTypeManager;
    }

    /**
     * The sequence and user are ignored here, while JIRA stores the sequence on the link and
     * records the change under that user.
     */
    public void createIssueLink(Long sourceId, Long destinationId, Long issueLinkTypeId, Long sequence, User remoteUser) throws CreateException {
        MutableIssue source = issueManager.getIssueObject(sourceId);
        MutableIssue destination = issueManager.getIssueObject(destinationId);
        IssueLinkType linkType = issueLinkTypeManager.getIssueLinkType(issueLinkTypeId);
        if (source == null || destination == null || linkType == null) {
            throw new CreateException("Cannot link issue " + sourceId + " to " + destinationId + " by link type " + issueLinkTypeId);
        }
        links.add(new IssueLink(source, destination, linkType));
    }

    public List<IssueLink> getOutwardLinks(Long sourceId) {
        return links.stream().filter(link -> link.getSourceObject().getId().equals(sourceId)).collect(Collectors.toList());
    }

    public List<IssueLink> getInwardLinks(Long destinationId) {
        return links.stream().filter(link -> link.getDestinationObject().getId().equals(destinationId)).collect(Collectors.toList());
    }
}
