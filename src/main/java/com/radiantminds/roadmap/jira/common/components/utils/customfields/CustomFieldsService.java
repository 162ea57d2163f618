package com.radiantminds.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.radiantminds.roadmap.jira.common.components.agile.JiraAgileAccessor;

/**
 * The custom fields the plugin reads, from JIRA Agile where it is available and licensed.
 */
public class CustomFieldsService {
    private final JiraAgileAccessor jiraAgileAccessor;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;

    public CustomFieldsService(JiraAgileAccessor jiraAgileAccessor, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy) {
        this.jiraAgileAccessor = jiraAgileAccessor;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
    }

    /**
     * @return JIRA Agile's epic issue type and fields, null when JIRA Agile is not available and licensed
     */
    public JiraAgileData getJiraAgileData() {
        if (!jiraAgileAccessor.isAvailableAndLicensed()) {
            return null;
        }
        AgileCustomFieldServiceBridge bridge = agileCustomFieldsServiceBridgeProxy.get();
        return new JiraAgileData(bridge.getEpicIssueType().getId(), bridge.getCustomFields());
    }
}
