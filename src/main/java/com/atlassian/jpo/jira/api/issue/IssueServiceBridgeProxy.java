/*
 * Wraps one IssueServiceBridge; get() returns the same instance each call.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class IssueServiceBridgeProxy extends BridgeProxy<IssueServiceBridge> {
    public IssueServiceBridgeProxy(IssueServiceBridge bridge) {
        super(bridge);
    }
}
