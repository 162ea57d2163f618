/*
 * Wraps one UserServiceBridge; get() returns the instance given to the constructor.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class UserServiceBridgeProxy extends BridgeProxy<UserServiceBridge> {
    public UserServiceBridgeProxy(UserServiceBridge bridge) {
        super(bridge);
    }
}
