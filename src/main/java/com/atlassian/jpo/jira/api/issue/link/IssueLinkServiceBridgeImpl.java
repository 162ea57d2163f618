/*
 * Reads issue links through JIRA's IssueLinkService, converting the ApplicationUser to the
 * directory user that service takes.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

public class IssueLinkServiceBridgeImpl implements IssueLinkServiceBridge {
    private final IssueLinkService issueLinkService;

    public IssueLinkServiceBridgeImpl(IssueLinkService issueLinkService) {
        this.issueLinkService = issueLinkService;
    }

    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(ApplicationUser user, Issue issue) {
        // The result is returned as the service built it; nothing here checks it for errors.
        return issueLinkService.getIssueLinks(ApplicationUsers.toDirectoryUser(user), issue);
    }
}
