// Stand-in for JIRA's ErrorCollection: the error messages of a service call.
package com.atlassian.jira.util;

import java.util.Collection;

public interface ErrorCollection {
    void addErrorMessage(String message);

    Collection<String> getErrorMessages();

    boolean hasAnyErrors();
}
