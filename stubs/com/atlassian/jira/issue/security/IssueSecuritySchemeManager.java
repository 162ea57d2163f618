// Stand-in for JIRA's IssueSecuritySchemeManager: a fresh JIRA has no issue security scheme.
package com.atlassian.jira.issue.security;

import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;

public class IssueSecuritySchemeManager {
    public GenericValue getDefaultScheme() throws GenericEntityException {
        return null;
    }
}
