/*
 * Forwards each issue call to JIRA's IssueService after converting the ApplicationUser to a
 * directory user, and returns the service's result objects untouched for the caller to check.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

public class IssueServiceBridgeImpl implements IssueServiceBridge {
    private final IssueService issueService;

    public IssueServiceBridgeImpl(IssueService issueService) {
        this.issueService = issueService;
    }

    @Override
    public IssueService.CreateValidationResult validateCreate(ApplicationUser user, IssueInputParameters issueInputParameters) {
        return issueService.validateCreate(ApplicationUsers.toDirectoryUser(user), issueInputParameters);
    }

    @Override
    public IssueService.IssueResult create(ApplicationUser user, IssueService.CreateValidationResult createValidationResult) {
        // The validation result is passed on as received; whether it is valid is left to
        // IssueService and the caller, since nothing here inspects it.
        return issueService.create(ApplicationUsers.toDirectoryUser(user), createValidationResult);
    }

    @Override
    public IssueService.IssueResult getIssue(ApplicationUser user, String key) {
        // Looks the issue up by key as seen by the given user.
        return issueService.getIssue(ApplicationUsers.toDirectoryUser(user), key);
    }
}
