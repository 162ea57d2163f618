/*
 * Edits lists of permission scheme entities for the Create Issue permission. One method removes
 * the entities whose type id is the numeric Create Issue permission. The other appends an entity
 * granting Create Issue to the project role Developers, which it looks up by name through
 * ProjectRoleService. Both change the caller's collection in place, so that collection must be
 * mutable.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Iterator;
import java.util.List;

public class SchemeEntityTypeUtilsBridgeImpl implements SchemeEntityTypeUtilsBridge {
    private static final String PROJECT_ROLE_TYPE = "projectrole";
    private static final String DEVELOPERS_ROLE = "Developers";

    private final ProjectRoleService projectRoleService;

    public SchemeEntityTypeUtilsBridgeImpl(ProjectRoleService projectRoleService) {
        this.projectRoleService = projectRoleService;
    }

    @Override
    public void removeCreateIssuePermission(Iterable<SchemeEntity> entities) {
        // Removing through the iterator rather than through the collection avoids a
        // ConcurrentModificationException during the walk; an entity whose type id is not a Number
        // is never matched and stays.
        for (Iterator<SchemeEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
            if (isCreateIssue(iterator.next())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void addCreateIssuePermissionForDevelopers(List<SchemeEntity> entities) {
        SimpleErrorCollection errors = new SimpleErrorCollection();
        // The lookup reports its problems into errors; a null role means there is no role named
        // Developers, and the exception then carries those messages, so nothing is added.
        ProjectRole developers = projectRoleService.getProjectRoleByName(DEVELOPERS_ROLE, errors);
        if (developers == null) {
            throw new IllegalStateException("No project role " + DEVELOPERS_ROLE + ": " + errors);
        }
        // The parameter is the role id as text, and the type id is the Create Issue constant
        // widened to long, the numeric form that isCreateIssue matches.
        entities.add(new SchemeEntity(PROJECT_ROLE_TYPE, developers.getId().toString(), (long) Permissions.CREATE_ISSUE));
    }

    private static boolean isCreateIssue(SchemeEntity entity) {
        // Any Number type id counts and is compared by intValue, so a Long equal to the constant
        // matches.
        return entity.getEntityTypeId() instanceof Number && ((Number) entity.getEntityTypeId()).intValue() == Permissions.CREATE_ISSUE;
    }
}
