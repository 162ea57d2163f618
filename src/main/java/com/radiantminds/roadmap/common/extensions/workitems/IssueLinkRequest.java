package com.radiantminds.roadmap.common.extensions.workitems;

import java.util.List;
import java.util.Set;

/**
 * Links of one type to make from each inward issue to each issue, and from each issue to each outward issue.
 */
public interface IssueLinkRequest {
    List<String> getInwardIds();

    List<String> getOutwardIds();

    Set<String> getIssueKeys();

    String getLinkTypeId();
}
