// Stand-in for JIRA's UserManager: the in-memory user directory with passwords and group memberships.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UserManager {
    private final Map<String, ApplicationUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    public ApplicationUser getUserByName(String name) {
        return name == null ? null : users.get(name);
    }

    /**
     * Treats the key as the user name, unlike JIRA, where a renamed user's key and name can
     * differ.
     */
    public ApplicationUser getUserByKey(String key) {
        return getUserByName(key);
    }

    public ApplicationUser addUser(String name, String password, String email, String displayName, String... groupNames) {
        ApplicationUser user = new ApplicationUser(name, email, displayName);
        users.put(name, user);
        passwords.put(name, password);
        groups.put(name, new LinkedHashSet<>(Arrays.asList(groupNames)));
        return user;
    }

    public void removeUser(String name) {
        users.remove(name);
        passwords.remove(name);
        groups.remove(name);
    }

    public boolean isPasswordValid(String name, String password) {
        return users.containsKey(name) && passwords.get(name).equals(password);
    }

    public Set<String> getGroupNamesForUser(String name) {
        return groups.getOrDefault(name, Set.of());
    }
}
