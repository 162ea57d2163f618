/*
 * Gives each wired-test user fixed credentials, the password equal to the username; Login and
 * ProjectCreationLogin pick one by constant.
 */
package it.login;

/**
 * The users the wired tests log in as.
 */
public enum User {
    ADMIN("admin", "admin"),
    NON_ADMIN("nonadmin", "nonadmin");

    private final String username;
    private final String password;

    User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
