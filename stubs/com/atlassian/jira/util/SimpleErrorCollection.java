// Stand-in for JIRA's SimpleErrorCollection.
package com.atlassian.jira.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleErrorCollection implements ErrorCollection {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void addErrorMessage(String message) {
        messages.add(message);
    }

    @Override
    public Collection<String> getErrorMessages() {
        return messages;
    }

    /**
     * Only general messages count here; this stub keeps no per-field errors, unlike JIRA's
     * SimpleErrorCollection.
     */
    @Override
    public boolean hasAnyErrors() {
        return !messages.isEmpty();
    }

    @Override
    public String toString() {
        return messages.toString();
    }
}
