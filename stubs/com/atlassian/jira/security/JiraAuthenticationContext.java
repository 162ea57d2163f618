// Stand-in for JIRA's JiraAuthenticationContext: who is logged in.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public class JiraAuthenticationContext {
    private ApplicationUser user;

    public ApplicationUser getUser() {
        return user;
    }

    public ApplicationUser getLoggedInUser() {
        return user;
    }

    public void setLoggedInUser(ApplicationUser user) {
        this.user = user;
    }
}
