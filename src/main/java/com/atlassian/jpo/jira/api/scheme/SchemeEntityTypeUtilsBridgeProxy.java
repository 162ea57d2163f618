/*
 * Wraps one SchemeEntityTypeUtilsBridge; get() returns that instance exactly as passed in.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class SchemeEntityTypeUtilsBridgeProxy extends BridgeProxy<SchemeEntityTypeUtilsBridge> {
    public SchemeEntityTypeUtilsBridgeProxy(SchemeEntityTypeUtilsBridge bridge) {
        super(bridge);
    }
}
