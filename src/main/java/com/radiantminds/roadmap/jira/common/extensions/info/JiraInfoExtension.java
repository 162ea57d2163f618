/*
 * Tells whether the running JIRA is at least a given version by parsing the build's version string
 * into a Version and comparing it with the requirement.
 */
package com.radiantminds.roadmap.jira.common.extensions.info;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jpo.apis.Version;
import com.radiantminds.roadmap.common.extensions.info.InfoExtension;

public class JiraInfoExtension implements InfoExtension {
    private final BuildUtilsInfo buildUtilsInfo;

    public JiraInfoExtension(BuildUtilsInfo buildUtilsInfo) {
        this.buildUtilsInfo = buildUtilsInfo;
    }

    @Override
    public boolean meetsVersionRequirements(Version version) {
        // An equal version meets the requirement.
        return new Version(buildUtilsInfo.getVersion()).compareTo(version) >= 0;
    }
}
