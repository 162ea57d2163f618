package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jira.scheme.SchemeEntity;

import java.util.List;

/**
 * Edits permission scheme entities, whose permission type JIRA 6 keeps as a number and JIRA 7 as a key.
 */
public interface SchemeEntityTypeUtilsBridge {
    /**
     * Removes, through their iterator, the entities granting Create Issue.
     */
    void removeCreateIssuePermission(Iterable<SchemeEntity> entities);

    /**
     * Adds an entity granting Create Issue to the project role Developers.
     */
    void addCreateIssuePermissionForDevelopers(List<SchemeEntity> entities);
}
