// Stand-in for JIRA's Issue: the members read of an issue.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.resolution.Resolution;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface Issue {
    Long getId();

    String getKey();

    String getSummary();

    Project getProjectObject();

    IssueType getIssueTypeObject();

    ApplicationUser getReporter();

    ApplicationUser getAssignee();

    /** Original estimate in seconds. */
    Long getOriginalEstimate();

    /** Remaining estimate in seconds. */
    Long getEstimate();

    /** Time spent in seconds. */
    Long getTimeSpent();

    Resolution getResolutionObject();

    Collection<Issue> getSubTaskObjects();

    Issue getParentObject();

    Object getCustomFieldValue(CustomField customField);
}
