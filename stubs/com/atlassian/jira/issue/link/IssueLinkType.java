// Stand-in for JIRA's IssueLinkType.
package com.atlassian.jira.issue.link;

public class IssueLinkType {
    private final Long id;
    private final String name;
    private final String inward;
    private final String outward;

    public IssueLinkType(Long id, String name, String inward, String outward) {
        this.id = id;
        this.name = name;
        this.inward = inward;
        this.outward = outward;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInward() {
        return inward;
    }

    public String getOutward() {
        return outward;
    }
}
