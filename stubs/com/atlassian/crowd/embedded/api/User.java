// Stand-in for Crowd's embedded User, the directory user of JIRA 6.
package com.atlassian.crowd.embedded.api;

public interface User {
    String getName();
}
