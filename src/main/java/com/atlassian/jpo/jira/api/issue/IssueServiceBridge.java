/*
 * Issue operations in JIRA's two-step form: validateCreate produces the CreateValidationResult
 * that create then consumes, so creation always follows a validation call.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.user.ApplicationUser;

public interface IssueServiceBridge {
    IssueService.CreateValidationResult validateCreate(ApplicationUser user, IssueInputParameters issueInputParameters);

    IssueService.IssueResult create(ApplicationUser user, IssueService.CreateValidationResult createValidationResult);

    IssueService.IssueResult getIssue(ApplicationUser user, String key);
}
