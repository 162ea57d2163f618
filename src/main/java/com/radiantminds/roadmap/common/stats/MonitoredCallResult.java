package com.radiantminds.roadmap.common.stats;

/**
 * The result of a call to the host.
 *
 * @param <T> the result's type
 */
public class MonitoredCallResult<T> {
    private final T result;

    public MonitoredCallResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
