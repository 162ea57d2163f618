/*
 * Checks that JiraAgileAccessor reports JIRA Agile as neither available nor available-and-licensed
 * when its PluginAccessor is built from an empty set. This holds even though the licence bridge,
 * with its check switched off, reports itself licensed.
 */
package com.radiantminds.roadmap.jira.common.components.agile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.greenhopper.JiraAgile;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeImpl;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.Set;

import org.junit.Test;
import org.mockito.Mockito;

public class JiraAgileAccessorTest {

    @Test
    public void disabledJiraAgileIsNeitherAvailableNorLicensedEvenWithTheCheckOff() {
        AgileLicenseServiceBridgeImpl licenseBridge = new AgileLicenseServiceBridgeImpl(Mockito.mock(JiraAgile.class));
        licenseBridge.setCheckEnabled(false);
        JiraAgileAccessor accessor = new JiraAgileAccessor(new PluginAccessor(Set.of()), new AgileLicenseServiceBridgeProxy(licenseBridge));

        // Asserted first, so the later false results cannot come from the licence side.
        assertTrue(licenseBridge.isLicensed());
        assertFalse(accessor.isAvailable());
        assertFalse(accessor.isAvailableAndLicensed());
    }
}
