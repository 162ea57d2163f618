// Stand-in for JIRA 6.3's LoginService: checks a user's password.
package com.atlassian.jira.bc.security.login;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.user.util.UserManager;

public class LoginService {
    private final UserManager userManager;

    public LoginService(UserManager userManager) {
        this.userManager = userManager;
    }

    public LoginResult authenticate(User user, String password) {
        return new LoginResult(user != null && userManager.isPasswordValid(user.getName(), password));
    }
}
