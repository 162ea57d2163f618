// Stand-in for JIRA's PermissionSchemeManager: permission schemes and the scheme each project uses.
package com.atlassian.jira.permission;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;

public class PermissionSchemeManager {
    private static final String PROJECT_ROLE = "projectrole";
    private static final Long DEFAULT_SCHEME_ID = 0L;

    private final Map<Long, Scheme> schemes = new HashMap<>();
    private final Map<Long, Long> projectSchemes = new HashMap<>();
    private long nextId = 10000;

    public PermissionSchemeManager(String usersRoleId, String developersRoleId, String administratorsRoleId) {
        // This default scheme grants only these four permissions, far fewer than the scheme JIRA
        // ships with.
        schemes.put(DEFAULT_SCHEME_ID, new Scheme(DEFAULT_SCHEME_ID, "PermissionScheme", "Default Permission Scheme", "", List.of(
                new SchemeEntity(PROJECT_ROLE, usersRoleId, 10L),
                new SchemeEntity(PROJECT_ROLE, usersRoleId, 11L),
                new SchemeEntity(PROJECT_ROLE, developersRoleId, 21L),
                new SchemeEntity(PROJECT_ROLE, administratorsRoleId, 23L))));
    }

    public Scheme getDefaultSchemeObject() {
        return copy(schemes.get(DEFAULT_SCHEME_ID), DEFAULT_SCHEME_ID);
    }

    public GenericValue getDefaultScheme() throws GenericEntityException {
        Scheme scheme = schemes.get(DEFAULT_SCHEME_ID);
        return new GenericValue("PermissionScheme", Map.of("id", scheme.getId(), "name", scheme.getName()));
    }

    /**
     * This returns the stored scheme itself, so changing the result changes the store, whereas
     * JIRA hands out a fresh object.
     */
    public Scheme getSchemeObject(Long id) {
        return schemes.get(id);
    }

    public Scheme createSchemeAndEntities(Scheme scheme) {
        Scheme created = copy(scheme, nextId++);
        schemes.put(created.getId(), created);
        return created;
    }

    public void deleteScheme(Long id) throws GenericEntityException {
        if (schemes.remove(id) == null) {
            throw new GenericEntityException("No permission scheme " + id);
        }
        projectSchemes.values().removeIf(id::equals);
    }

    public void addSchemeToProject(Project project, Scheme scheme) {
        projectSchemes.put(project.getId(), scheme.getId());
    }

    public void removeSchemesFromProject(Project project) {
        projectSchemes.remove(project.getId());
    }

    /** The scheme a project uses, null when it has none. */
    public Scheme getSchemeFor(Project project) {
        Long id = projectSchemes.get(project.getId());
        return id == null ? null : schemes.get(id);
    }

    private static Scheme copy(Scheme scheme, Long id) {
        return new Scheme(id, scheme.getType(), scheme.getName(), scheme.getDescription(), new ArrayList<>(scheme.getEntities()));
    }
}
