package com.atlassian.jpo.jira.api;

/**
 * Hands out the bridge implementation that fits the running JIRA version.
 *
 * @param <T> the bridge type
 */
public abstract class BridgeProxy<T> {
    private final T bridge;

    protected BridgeProxy(T bridge) {
        this.bridge = bridge;
    }

    public T get() {
        return bridge;
    }
}
