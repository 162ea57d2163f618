/*
 * Outcome of a release sync, carrying only its list of violation messages, stored and returned as
 * given.
 */
package com.radiantminds.roadmap.common.extensions.releases;

import java.util.List;

public class ReleaseSyncResult {
    private final List<String> violationMessages;

    public ReleaseSyncResult(List<String> violationMessages) {
        this.violationMessages = violationMessages;
    }

    public List<String> getViolationMessages() {
        return violationMessages;
    }
}
