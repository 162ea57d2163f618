// Stand-in for JIRA's JiraServiceContext: the user a service call is made for, and its errors.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

public interface JiraServiceContext {
    ApplicationUser getLoggedInApplicationUser();

    ErrorCollection getErrorCollection();
}
