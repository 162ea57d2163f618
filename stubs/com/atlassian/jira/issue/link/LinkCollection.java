// Stand-in for JIRA's LinkCollection: an issue's inward and outward links.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LinkCollection {
    private final List<IssueLink> inwardLinks;
    private final List<IssueLink> outwardLinks;

    public LinkCollection(List<IssueLink> inwardLinks, List<IssueLink> outwardLinks) {
        this.inwardLinks = inwardLinks;
        this.outwardLinks = outwardLinks;
    }

    public Set<IssueLinkType> getLinkTypes() {
        return Stream.concat(inwardLinks.stream(), outwardLinks.stream()).map(IssueLink::getIssueLinkType)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public List<Issue> getInwardIssues(String linkName) {
        return inwardLinks.stream().filter(link -> link.getIssueLinkType().getName().equals(linkName))
                .map(IssueLink::getSourceObject).collect(Collectors.toList());
    }

    public List<Issue> getOutwardIssues(String linkName) {
        return outwardLinks.stream().filter(link -> link.getIssueLinkType().getName().equals(linkName))
                .map(IssueLink::getDestinationObject).collect(Collectors.toList());
    }

    public Collection<Issue> getAllIssues() {
        return Stream.concat(inwardLinks.stream().map(IssueLink::getSourceObject), outwardLinks.stream().map(IssueLink::getDestinationObject))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
