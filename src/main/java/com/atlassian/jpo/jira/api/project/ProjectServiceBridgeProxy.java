/*
 * Wraps one ProjectServiceBridge; get() returns the instance given at construction.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.jira.api.BridgeProxy;

public class ProjectServiceBridgeProxy extends BridgeProxy<ProjectServiceBridge> {
    public ProjectServiceBridgeProxy(ProjectServiceBridge bridge) {
        super(bridge);
    }
}
