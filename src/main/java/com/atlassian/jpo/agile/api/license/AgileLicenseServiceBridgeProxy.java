/*
 * Wraps one AgileLicenseServiceBridge; get() returns that same instance, as JiraAgileAccessor uses
 * it.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class AgileLicenseServiceBridgeProxy extends BridgeProxy<AgileLicenseServiceBridge> {
    public AgileLicenseServiceBridgeProxy(AgileLicenseServiceBridge bridge) {
        super(bridge);
    }
}
