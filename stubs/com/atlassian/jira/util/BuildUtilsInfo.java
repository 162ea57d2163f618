// Stand-in for JIRA's BuildUtilsInfo: the host's version.
package com.atlassian.jira.util;

public class BuildUtilsInfo {
    public String getVersion() {
        return "6.3.15";
    }
}
