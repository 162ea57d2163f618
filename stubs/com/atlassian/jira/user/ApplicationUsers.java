// Stand-in for JIRA's ApplicationUsers: converts between directory users and application users.
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;

public final class ApplicationUsers {
    private ApplicationUsers() {
    }

    public static User toDirectoryUser(ApplicationUser user) {
        return user == null ? null : user.getDirectoryUser();
    }

    public static ApplicationUser from(User user) {
        return user == null ? null : ComponentAccessor.getUserManager().getUserByName(user.getName());
    }
}
