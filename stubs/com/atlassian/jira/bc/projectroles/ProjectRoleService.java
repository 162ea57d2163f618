// Stand-in for JIRA's ProjectRoleService: the roles Users, Developers and Administrators, and each project's group actors.
package com.atlassian.jira.bc.projectroles;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.ErrorCollection;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectRoleService {
    public static final String GROUP_ROLE_ACTOR_TYPE = "atlassian-group-role-actor";

    private final List<ProjectRole> roles = List.of(new ProjectRole(10000L, "Users"),
            new ProjectRole(10001L, "Developers"), new ProjectRole(10002L, "Administrators"));
    private final Map<String, String> defaultGroups = Map.of("Users", "jira-users",
            "Developers", "jira-developers", "Administrators", "jira-administrators");
    private final Map<Long, Map<Long, Set<String>>> actors = new HashMap<>();

    public ProjectRole getProjectRoleByName(String name, ErrorCollection errorCollection) {
        for (ProjectRole role : roles) {
            if (role.getName().equals(name)) {
                return role;
            }
        }
        errorCollection.addErrorMessage("No project role named " + name);
        return null;
    }

    public void addActorsToProjectRole(Collection<String> actorNames, ProjectRole projectRole, Project project, String actorType, ErrorCollection errorCollection) {
        if (checkActorType(actorType, errorCollection)) {
            // Group names are added without checking that the groups exist, whereas JIRA reports
            // names that are not valid groups.
            groupActors(project, projectRole.getId()).addAll(actorNames);
        }
    }

    public void removeActorsFromProjectRole(Collection<String> actorNames, ProjectRole projectRole, Project project, String actorType, ErrorCollection errorCollection) {
        if (checkActorType(actorType, errorCollection)) {
            groupActors(project, projectRole.getId()).removeAll(actorNames);
        }
    }

    private boolean checkActorType(String actorType, ErrorCollection errorCollection) {
        if (!GROUP_ROLE_ACTOR_TYPE.equals(actorType)) {
            // JIRA also accepts user actors of type atlassian-user-role-actor.
            errorCollection.addErrorMessage("The stand-in keeps group actors only, not " + actorType);
        }
        return !errorCollection.hasAnyErrors();
    }

    /** Stand-in only: the groups acting in a role of a project. */
    public Set<String> groupActors(Project project, Long roleId) {
        return actors.computeIfAbsent(project.getId(), id -> new HashMap<>()).computeIfAbsent(roleId, id -> new HashSet<>());
    }

    /** Stand-in only: a new project's default actors. */
    public void addDefaultActors(Project project) {
        for (ProjectRole role : roles) {
            groupActors(project, role.getId()).add(defaultGroups.get(role.getName()));
        }
    }

    /** Stand-in only: a deleted project's actors go with it. */
    public void removeAllActors(Project project) {
        actors.remove(project.getId());
    }
}
