/*
 * Wraps one LoginServiceBridge; get() returns the instance given to the constructor.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class LoginServiceBridgeProxy extends BridgeProxy<LoginServiceBridge> {
    public LoginServiceBridgeProxy(LoginServiceBridge bridge) {
        super(bridge);
    }
}
