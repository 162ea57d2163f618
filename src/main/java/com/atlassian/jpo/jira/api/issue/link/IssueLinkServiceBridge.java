/*
 * Fetches the links of one issue on behalf of a user, returned in IssueLinkService's own result
 * type.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

public interface IssueLinkServiceBridge {
    IssueLinkService.IssueLinkResult getIssueLinks(ApplicationUser user, Issue issue);
}
