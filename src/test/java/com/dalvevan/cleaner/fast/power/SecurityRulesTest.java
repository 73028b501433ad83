package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormerio.device.clean.security.HSSecurityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the security jobs rest on: which findings count as threats, and the ignore list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class SecurityRulesTest {

    @Test
    public void onlyConfiguredVirusTypesAreThreatsUnlessTheMaxEngineIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        HSSecurityInfo adware = new HSSecurityInfo();
        adware.dangerLevel = 1;
        adware.virusName = "Android.Adware.Popup";
        HSSecurityInfo test = new HSSecurityInfo();
        test.dangerLevel = 2;
        test.virusName = "Android.Test.Virus";
        HSSecurityInfo clean = new HSSecurityInfo();

        assertFalse(SecurityThreatFilter.isThreat(adware));
        assertTrue(SecurityThreatFilter.isThreat(test));
        SecurityProvider.setHugeVirusEngine(app, true);
        assertTrue(SecurityThreatFilter.isThreat(adware));
        assertFalse(SecurityThreatFilter.isThreat(clean));
    }

    @Test
    public void ignoredAppIsNotScannedOnInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SecurityProvider.setRealTimeProtection(app, true);
        SecurityProvider.addAppToIgnoreList(app, SecurityTestSupport.VIRUS_PACKAGE);
        final List<Boolean> results = new ArrayList<>();
        new AppVirusInspector().checkValidity(SecurityTestSupport.VIRUS_PACKAGE, new AsynchronousContent.ContentValidityCallback() {
            @Override
            public void onResult(boolean check) {
                results.add(check);
            }
        });
        assertFalse(results.get(0));
    }
}
