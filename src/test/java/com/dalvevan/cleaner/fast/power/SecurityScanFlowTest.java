package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bridazo.test.module.security.SecurityScanActivity;
import com.tormerio.device.clean.security.HSSecurityInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * The app virus scan screen and the result screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class SecurityScanFlowTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SecurityTestSupport.bindSecurityService();
    }

    @Test
    public void securityCellScansAppsFindsTheVirusAndOpensTheResult() throws Exception {
        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new SecurityItem().onItemClicked(home);
        final Activity scan = Robolectric.buildActivity(SecurityScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SecurityTestSupport.idleUntil(SecurityTestSupport.finishing(scan));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("EXTRA_KEY_VIRUS_TYPE", -1));
        assertEquals(SecurityTestSupport.VIRUS_PACKAGE, SecurityResultHolder.getInstance().pendingItems.get(0).getPackageName());
        assertEquals(1, SecurityProvider.getVirusAppPackageNameCount(app));
        assertTrue(SecurityProvider.hasScannedAppInSession(app));
    }

    @Test
    public void resolveAllFixesEachIssueAndLeavesTheResult() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("note", "password 1234"));
        SecurityResultHolder.getInstance().pendingItems.clear();
        final ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent(app, ScanResultActivity.class).putExtra("EXTRA_KEY_VIRUS_TYPE", 0)).setup().get();
        assertEquals(3, SecurityProvider.getRiskIssuesCount(app));
        assertEquals(2, SecurityProvider.getSuggestionIssuesCount(app));

        result.findViewById(R.id.aeb).performClick();
        SecurityTestSupport.idleUntil(SecurityTestSupport.finishing(result));

        assertTrue(SecurityUtils.isClipboardEmpty());
        assertTrue(SecurityProvider.isRealTimeProtectionOn(app));
        assertEquals(1, ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE"));
        assertEquals(0, SecurityProvider.getRiskIssuesCount(app) + SecurityProvider.getSuggestionIssuesCount(app));
        assertTrue(SecurityProvider.hasEverResolvedAll(app));
    }

    @Test
    public void resolveAllWaitsForTheVirusAppUninstallThenRemovesItsCard() throws Exception {
        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        SecurityResultHolder.getInstance().pendingItems.clear();
        SecurityResultHolder.getInstance().pendingItems.add(new HSSecurityInfo(SecurityTestSupport.VIRUS_PACKAGE));
        ActivityController<ScanResultActivity> controller = Robolectric.buildActivity(ScanResultActivity.class,
                new Intent(app, ScanResultActivity.class).putExtra("EXTRA_KEY_VIRUS_TYPE", 0)).setup();
        final ScanResultActivity result = controller.get();

        result.findViewById(R.id.aeb).performClick();
        Intent uninstall = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + SecurityTestSupport.VIRUS_PACKAGE, uninstall.getDataString());

        shadowOf(app.getPackageManager()).removePackage(SecurityTestSupport.VIRUS_PACKAGE);
        controller.pause().resume();
        SecurityTestSupport.idleUntil(SecurityTestSupport.finishing(result));
        assertTrue(SecurityResultHolder.getInstance().pendingItems.isEmpty());
    }
}
