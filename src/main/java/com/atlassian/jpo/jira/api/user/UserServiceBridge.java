/*
 * User setup and removal in validate-then-act pairs: createUserNoNotification takes a result from
 * validateCreateUserForSetup, and removeUser takes one from validateDeleteUser.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.user.ApplicationUser;

public interface UserServiceBridge {
    UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser user, String username, String password,
                                                                      String confirmPassword, String email, String fullname);

    /**
     * Takes no acting user; the validation result is all it receives.
     */
    ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result);

    UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser user, String username);

    void removeUser(ApplicationUser user, UserService.DeleteUserValidationResult result);
}
