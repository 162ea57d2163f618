/*
 * Answers the licence question from JiraAgile unless the check has been switched off.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.greenhopper.JiraAgile;

public class AgileLicenseServiceBridgeImpl implements AgileLicenseServiceBridge {
    private final JiraAgile jiraAgile;
    /**
     * Volatile so a switch made on one thread is seen by isLicensed on other threads.
     */
    private volatile boolean checkEnabled = true;

    public AgileLicenseServiceBridgeImpl(JiraAgile jiraAgile) {
        this.jiraAgile = jiraAgile;
    }

    @Override
    public boolean isLicensed() {
        // Short-circuits: with the check off, JiraAgile is never asked.
        return !checkEnabled || jiraAgile.isLicensed();
    }

    @Override
    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
}
