/*
 * Checks a user's password through JIRA's LoginService, reducing the service's result to a
 * boolean.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

public class LoginServiceBridgeImpl implements LoginServiceBridge {
    private final LoginService loginService;

    public LoginServiceBridgeImpl(LoginService loginService) {
        this.loginService = loginService;
    }

    @Override
    public boolean authenticate(ApplicationUser user, String password) {
        // Only isOK() is kept, so callers cannot see why a failed check failed.
        return loginService.authenticate(ApplicationUsers.toDirectoryUser(user), password).isOK();
    }
}
