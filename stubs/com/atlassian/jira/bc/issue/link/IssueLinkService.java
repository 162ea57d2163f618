// Stand-in for JIRA 6.3's IssueLinkService: the links of an issue the user may browse.
package com.atlassian.jira.bc.issue.link;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.List;

public class IssueLinkService {
    private final IssueLinkManager issueLinkManager;
    private final PermissionManager permissionManager;

    public IssueLinkService(IssueLinkManager issueLinkManager, PermissionManager permissionManager) {
        this.issueLinkManager = issueLinkManager;
        this.permissionManager = permissionManager;
    }

    public IssueLinkResult getIssueLinks(User user, Issue issue) {
        ErrorCollection errors = new SimpleErrorCollection();
        if (!permissionManager.hasPermission(Permissions.BROWSE, issue.getProjectObject(), ApplicationUsers.from(user))) {
            errors.addErrorMessage("You do not have the permission to see the specified issue.");
            return new IssueLinkResult(errors, new LinkCollection(List.of(), List.of()));
        }
        return new IssueLinkResult(errors, new LinkCollection(issueLinkManager.getInwardLinks(issue.getId()),
                issueLinkManager.getOutwardLinks(issue.getId())));
    }

    public static class IssueLinkResult extends ServiceResultImpl {
        private final LinkCollection linkCollection;

        IssueLinkResult(ErrorCollection errors, LinkCollection linkCollection) {
            super(errors);
            this.linkCollection = linkCollection;
        }

        public LinkCollection getLinkCollection() {
            return linkCollection;
        }
    }
}
