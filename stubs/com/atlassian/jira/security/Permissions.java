// Stand-in for JIRA 6's Permissions: the permission ids.
package com.atlassian.jira.security;

public final class Permissions {
    public static final int ADMINISTER = 0;
    public static final int BROWSE = 10;
    public static final int CREATE_ISSUE = 11;
    public static final int LINK_ISSUE = 21;
    public static final int PROJECT_ADMIN = 23;

    private Permissions() {
    }
}
