// Stand-in for JIRA's IssueLinkTypeManager: the host's link type 10000, Blocks.
package com.atlassian.jira.issue.link;

import java.util.Map;

public class IssueLinkTypeManager {
    private final Map<Long, IssueLinkType> linkTypes = Map.of(10000L, new IssueLinkType(10000L, "Blocks", "is blocked by", "blocks"));

    public IssueLinkType getIssueLinkType(Long id) {
        return linkTypes.get(id);
    }
}
