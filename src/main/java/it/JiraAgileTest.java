/*
 * Checks how the agile accessor reports availability and licensing, with the license check on and
 * then with it off. The runner builds the test with the accessor and the license bridge proxy
 * passed to its constructor.
 */
package it;

import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.radiantminds.roadmap.jira.common.components.agile.JiraAgileAccessor;

import junit.framework.Assert;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class JiraAgileTest {

    private final JiraAgileAccessor agileAccessor;
    private final AgileLicenseServiceBridgeProxy licenseServiceBridgeProxy;

    public JiraAgileTest(JiraAgileAccessor agileAccessor, AgileLicenseServiceBridgeProxy licenseServiceBridgeProxy) {
        this.agileAccessor = agileAccessor;
        this.licenseServiceBridgeProxy = licenseServiceBridgeProxy;
    }

    @Test
    public void testAvailable() {
        Assert.assertTrue(agileAccessor.isAvailable());
    }

    @Test
    public void testAvailableAndLicensed() {
        // Expects false while the license check is on in the environment where this runs.
        Assert.assertFalse(agileAccessor.isAvailableAndLicensed());
    }

    @Test
    public void testAvailableAndLicensedWithCheckDisabled() {
        // Turning the check off makes the accessor report licensed, and the next lines turn it
        // back on for the other tests.
        licenseServiceBridgeProxy.get().setCheckEnabled(false);
        Assert.assertTrue(agileAccessor.isAvailableAndLicensed());
        licenseServiceBridgeProxy.get().setCheckEnabled(true);
    }
}
