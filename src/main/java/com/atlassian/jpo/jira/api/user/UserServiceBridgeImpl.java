/*
 * Forwards user creation and deletion to JIRA's UserService, converting each acting
 * ApplicationUser to a directory user, while every result and validation object passes through
 * unchanged.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

public class UserServiceBridgeImpl implements UserServiceBridge {
    private final UserService userService;

    public UserServiceBridgeImpl(UserService userService) {
        this.userService = userService;
    }

    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser user, String username, String password,
                                                                             String confirmPassword, String email, String fullname) {
        // Only the acting user is converted; the five form strings go on in their given order.
        return userService.validateCreateUserForSetup(ApplicationUsers.toDirectoryUser(user), username, password, confirmPassword, email, fullname);
    }

    @Override
    public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) {
        // The one method with no user to convert: the service gets the validation result alone and
        // returns the created user directly.
        return userService.createUserNoNotification(result);
    }

    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser user, String username) {
        return userService.validateDeleteUser(ApplicationUsers.toDirectoryUser(user), username);
    }

    @Override
    public void removeUser(ApplicationUser user, UserService.DeleteUserValidationResult result) {
        // Nothing is returned; the validation result from validateDeleteUser is passed on exactly
        // as it came.
        userService.removeUser(ApplicationUsers.toDirectoryUser(user), result);
    }
}
