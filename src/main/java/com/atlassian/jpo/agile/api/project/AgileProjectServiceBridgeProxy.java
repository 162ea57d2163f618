/*
 * Wraps one AgileProjectServiceBridge; get() returns the instance the constructor received.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class AgileProjectServiceBridgeProxy extends BridgeProxy<AgileProjectServiceBridge> {
    public AgileProjectServiceBridgeProxy(AgileProjectServiceBridge bridge) {
        super(bridge);
    }
}
