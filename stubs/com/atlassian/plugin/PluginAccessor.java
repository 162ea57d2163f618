// Stand-in for the Atlassian plugin framework's PluginAccessor: which plugins the host has enabled.
package com.atlassian.plugin;

import java.util.Set;

public class PluginAccessor {
    private final Set<String> enabled;

    public PluginAccessor(Set<String> enabled) {
        this.enabled = enabled;
    }

    public boolean isPluginEnabled(String key) {
        return enabled.contains(key);
    }
}
