package com.atlassian.jpo.agile.api.license;

public interface AgileLicenseServiceBridge {
    /**
     * @return true when JIRA Agile's licence is valid, or the check is switched off
     */
    boolean isLicensed();

    /**
     * Switches the licence check on (the default) or off.
     */
    void setCheckEnabled(boolean checkEnabled);
}
