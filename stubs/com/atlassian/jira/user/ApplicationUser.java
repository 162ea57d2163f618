// Stand-in for JIRA's ApplicationUser: a user's key, name, e-mail and display name.
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;

public class ApplicationUser {
    private final String name;
    private final String emailAddress;
    private final String displayName;
    private final User directoryUser;

    public ApplicationUser(String name, String emailAddress, String displayName) {
        this.name = name;
        this.emailAddress = emailAddress;
        this.displayName = displayName;
        this.directoryUser = () -> name;
    }

    /**
     * The key is always the name here, but JIRA keys can differ from names, as after a rename.
     */
    public String getKey() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public User getDirectoryUser() {
        return directoryUser;
    }
}
