// Stand-in for JIRA's ApplicationProperties: the host's settings.
package com.atlassian.jira.config.properties;

import java.util.Map;

public class ApplicationProperties {
    private final Map<String, String> strings = Map.of("jira.baseurl", "http://localhost:2990/jira");

    public String getString(String key) {
        return strings.get(key);
    }
}
