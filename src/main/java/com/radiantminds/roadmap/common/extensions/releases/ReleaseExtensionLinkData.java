/*
 * Immutable record of one release link, paired with its version's name and description and that
 * version's project key and name.
 */
package com.radiantminds.roadmap.common.extensions.releases;

/**
 * What the host holds of a release link: its version and the version's project.
 */
public class ReleaseExtensionLinkData {
    private final String link;
    private final String projectKey;
    private final String projectName;
    private final String versionName;
    private final String versionDescription;

    /**
     * Five strings in a row: link, project key, project name, version name, version description.
     * The compiler cannot catch a swapped pair, so callers must keep this order.
     */
    public ReleaseExtensionLinkData(String link, String projectKey, String projectName, String versionName, String versionDescription) {
        this.link = link;
        this.projectKey = projectKey;
        this.projectName = projectName;
        this.versionName = versionName;
        this.versionDescription = versionDescription;
    }

    public String getLink() {
        return link;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDescription() {
        return versionDescription;
    }
}
