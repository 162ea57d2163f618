/*
 * Wraps an IssueLinkServiceBridge so that callers obtain it through BridgeProxy's get(), which
 * returns the wrapped bridge.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class IssueLinkServiceBridgeProxy extends BridgeProxy<IssueLinkServiceBridge> {
    public IssueLinkServiceBridgeProxy(IssueLinkServiceBridge bridge) {
        super(bridge);
    }
}
