// Stand-in for JIRA 6.3's UserService: validated creation (joining jira-users) and removal of users.
package com.atlassian.jira.bc.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

public class UserService {
    private final UserManager userManager;
    private final PermissionManager permissionManager;

    public UserService(UserManager userManager, PermissionManager permissionManager) {
        this.userManager = userManager;
        this.permissionManager = permissionManager;
    }

    /** As in JIRA's setup: no permission is asked of the logged-in user. */
    public CreateUserValidationResult validateCreateUserForSetup(User loggedInUser, String username, String password,
                                                                 String confirmPassword, String email, String fullname) {
        ErrorCollection errors = new SimpleErrorCollection();
        // Only username and password are checked here; JIRA also requires an email address and a
        // full name.
        if (username == null || username.isEmpty() || userManager.getUserByName(username) != null) {
            errors.addErrorMessage("A user with that username already exists.");
        }
        if (password == null || !password.equals(confirmPassword)) {
            errors.addErrorMessage("Your password and confirmation password do not match.");
        }
        return new CreateUserValidationResult(errors, username, password, email, fullname);
    }

    public ApplicationUser createUserNoNotification(CreateUserValidationResult result) {
        result.checkValid();
        return userManager.addUser(result.username, result.password, result.email, result.fullname, "jira-users");
    }

    public DeleteUserValidationResult validateDeleteUser(User loggedInUser, String username) {
        ErrorCollection errors = new SimpleErrorCollection();
        // Nothing here stops deleting the logged-in user, which JIRA refuses.
        if (!permissionManager.hasPermission(Permissions.ADMINISTER, ApplicationUsers.from(loggedInUser))) {
            errors.addErrorMessage("You do not have the permission to remove users.");
        } else if (userManager.getUserByName(username) == null) {
            errors.addErrorMessage("The user '" + username + "' does not exist.");
        }
        return new DeleteUserValidationResult(errors, username);
    }

    public void removeUser(User loggedInUser, DeleteUserValidationResult result) {
        result.checkValid();
        userManager.removeUser(result.username);
    }

    public static class CreateUserValidationResult extends ServiceResultImpl {
        private final String username;
        private final String password;
        private final String email;
        private final String fullname;

        CreateUserValidationResult(ErrorCollection errors, String username, String password, String email, String fullname) {
            super(errors);
            this.username = username;
            this.password = password;
            this.email = email;
            this.fullname = fullname;
        }
    }

    public static class DeleteUserValidationResult extends ServiceResultImpl {
        private final String username;

        DeleteUserValidationResult(ErrorCollection errors, String username) {
            super(errors);
            this.username = username;
        }
    }
}
