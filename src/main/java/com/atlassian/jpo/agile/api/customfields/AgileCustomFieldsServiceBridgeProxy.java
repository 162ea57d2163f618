/*
 * Wraps one AgileCustomFieldServiceBridge; the inherited get() returns the instance passed in.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class AgileCustomFieldsServiceBridgeProxy extends BridgeProxy<AgileCustomFieldServiceBridge> {
    public AgileCustomFieldsServiceBridgeProxy(AgileCustomFieldServiceBridge bridge) {
        super(bridge);
    }
}
