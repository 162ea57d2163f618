// Stand-in for JIRA's ServiceResultImpl: a validation or service result and its errors.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

public class ServiceResultImpl {
    private final ErrorCollection errorCollection;

    public ServiceResultImpl(ErrorCollection errorCollection) {
        this.errorCollection = errorCollection;
    }

    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }

    public boolean isValid() {
        return !errorCollection.hasAnyErrors();
    }

    /** Stand-in only: what JIRA does when an invalid result is handed to the action. */
    public void checkValid() {
        if (!isValid()) {
            throw new IllegalStateException("Invalid result: " + errorCollection);
        }
    }
}
