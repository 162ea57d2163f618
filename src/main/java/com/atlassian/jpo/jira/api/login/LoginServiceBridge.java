package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.user.ApplicationUser;

public interface LoginServiceBridge {
    /**
     * @return whether the password is the user's
     */
    boolean authenticate(ApplicationUser user, String password);
}
