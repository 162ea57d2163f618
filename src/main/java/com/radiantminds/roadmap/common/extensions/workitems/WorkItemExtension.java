package com.radiantminds.roadmap.common.extensions.workitems;

import com.radiantminds.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.radiantminds.roadmap.common.stats.MonitoredCallResult;

import java.util.Set;

/**
 * Links the host's issues for a plan's dependencies, and reports their progress.
 */
public interface WorkItemExtension {
    void createIssueLinksForDependencies(IssueLinkRequest request);

    MonitoredCallResult<WorkItemExtensionLinkData> getExtensionLinkData(ProgressConfiguration progressConfiguration, Set<String> issueKeys);
}
