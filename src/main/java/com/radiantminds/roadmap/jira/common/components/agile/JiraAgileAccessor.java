/*
 * Checks JIRA Agile in two steps: isAvailable asks the plugin system whether the JIRA Agile plugin
 * is enabled, and isAvailableAndLicensed adds the licence answer from the agile licence bridge.
 */
package com.radiantminds.roadmap.jira.common.components.agile;

import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.plugin.PluginAccessor;

/**
 * Tells whether JIRA Agile is there to work with.
 */
public class JiraAgileAccessor {
    static final String JIRA_AGILE_PLUGIN_KEY = "com.pyxis.greenhopper.jira";

    private final PluginAccessor pluginAccessor;
    private final AgileLicenseServiceBridgeProxy licenseServiceBridgeProxy;

    public JiraAgileAccessor(PluginAccessor pluginAccessor, AgileLicenseServiceBridgeProxy licenseServiceBridgeProxy) {
        this.pluginAccessor = pluginAccessor;
        this.licenseServiceBridgeProxy = licenseServiceBridgeProxy;
    }

    public boolean isAvailable() {
        return pluginAccessor.isPluginEnabled(JIRA_AGILE_PLUGIN_KEY);
    }

    public boolean isAvailableAndLicensed() {
        // The && short-circuits, so with the plugin off the licence bridge is never called; with
        // AgileLicenseServiceBridgeImpl's check switched off, this gives the same answer as
        // isAvailable.
        return isAvailable() && licenseServiceBridgeProxy.get().isLicensed();
    }
}
