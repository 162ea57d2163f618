// Stand-in for JIRA 6.3's IssueService: validated creation and permission-checked lookup of issues.
package com.atlassian.jira.bc.issue;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Map;

public class IssueService {
    private final IssueManager issueManager;
    private final ProjectManager projectManager;
    private final IssueTypeManager issueTypeManager;
    private final PermissionManager permissionManager;
    private final UserManager userManager;
    private final CustomFieldManager customFieldManager;

    public IssueService(IssueManager issueManager, ProjectManager projectManager, IssueTypeManager issueTypeManager,
                        PermissionManager permissionManager, UserManager userManager, CustomFieldManager customFieldManager) {
        this.issueManager = issueManager;
        this.projectManager = projectManager;
        this.issueTypeManager = issueTypeManager;
        this.permissionManager = permissionManager;
        this.userManager = userManager;
        this.customFieldManager = customFieldManager;
    }

    public IssueInputParameters newIssueInputParameters() {
        return new IssueInputParameters();
    }

    public CreateValidationResult validateCreate(User user, IssueInputParameters parameters) {
        ErrorCollection errors = new SimpleErrorCollection();
        Project project = projectManager.getProjectObj(parameters.getProjectId());
        if (!permissionManager.hasPermission(Permissions.CREATE_ISSUE, project, ApplicationUsers.from(user))) {
            errors.addErrorMessage("You do not have permission to create issues in this project.");
        }
        if (issueTypeManager.getIssueType(parameters.getIssueTypeId()) == null) {
            errors.addErrorMessage("The issue type selected is invalid.");
        }
        if (parameters.getSummary() == null || parameters.getSummary().isEmpty()) {
            errors.addErrorMessage("You must specify a summary of the issue.");
        }
        if (userManager.getUserByKey(parameters.getReporterId()) == null) {
            errors.addErrorMessage("Reporter is required.");
        }
        for (String fieldId : parameters.getActionParameters().keySet()) {
            if (customFieldManager.getCustomFieldObject(fieldId) == null) {
                errors.addErrorMessage("No custom field " + fieldId);
            }
        }
        return new CreateValidationResult(errors, parameters);
    }

    /** Creates the issue: estimates given in minutes are kept in seconds. */
    public IssueResult create(User user, CreateValidationResult result) {
        result.checkValid();
        IssueInputParameters parameters = result.parameters;
        // Unlike JIRA, where creation runs the workflow's create transition, which also indexes
        // the issue and fires an event, this stub only stores the issue in IssueManager and sets
        // its fields.
        MutableIssue issue = issueManager.createIssue(projectManager.getProjectObj(parameters.getProjectId()));
        issue.setSummary(parameters.getSummary());
        issue.setIssueTypeObject(issueTypeManager.getIssueType(parameters.getIssueTypeId()));
        issue.setReporter(userManager.getUserByKey(parameters.getReporterId()));
        issue.setAssignee(userManager.getUserByKey(parameters.getAssigneeId()));
        issue.setOriginalEstimate(toSeconds(parameters.getOriginalEstimate()));
        issue.setEstimate(toSeconds(parameters.getRemainingEstimate()));
        for (Map.Entry<String, String[]> value : parameters.getActionParameters().entrySet()) {
            CustomField field = customFieldManager.getCustomFieldObject(value.getKey());
            issue.setCustomFieldValue(field, value.getValue().length == 0 ? null : field.getSingularObjectFromString(value.getValue()[0]));
        }
        return new IssueResult(new SimpleErrorCollection(), issue);
    }

    public IssueResult getIssue(User user, String key) {
        ErrorCollection errors = new SimpleErrorCollection();
        MutableIssue issue = issueManager.getIssueObject(key);
        if (issue == null || !permissionManager.hasPermission(Permissions.BROWSE, issue.getProjectObject(), ApplicationUsers.from(user))) {
            errors.addErrorMessage("The issue no longer exists.");
            issue = null;
        }
        return new IssueResult(errors, issue);
    }

    private static Long toSeconds(Long minutes) {
        return minutes == null ? null : minutes * 60;
    }

    public static class CreateValidationResult extends ServiceResultImpl {
        private final IssueInputParameters parameters;

        CreateValidationResult(ErrorCollection errors, IssueInputParameters parameters) {
            super(errors);
            this.parameters = parameters;
        }
    }

    public static class IssueResult extends ServiceResultImpl {
        private final MutableIssue issue;

        IssueResult(ErrorCollection errors, MutableIssue issue) {
            super(errors);
            this.issue = issue;
        }

        public MutableIssue getIssue() {
            return issue;
        }
    }
}
