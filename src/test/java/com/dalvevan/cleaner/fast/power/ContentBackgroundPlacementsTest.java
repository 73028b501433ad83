package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * content J14-J17: the placements of the background process (uninstall, user present, external
 * notification) and the charging screen's ad decision.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentBackgroundPlacementsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreConfig() {
        ConfigReader.load();
    }

    @Test
    public void uninstallOpensJunkCleanOnlyWhileResidualJunkSwitchIsOn() {
        new AppActionMonitorManager();
        AppUninstallPlacement.getInstance().listeners.register(new AppUninstallListener());
        CallAssistantManager.setResidualJunkOpen(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        ContentTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        CallAssistantManager.setResidualJunkOpen(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        ContentTestSupport.idle();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_JUNK", jump.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }

    @Test
    public void userPresentFallsThroughToTheExternalSecurityNotification() throws Exception {
        ContentTestSupport.setConfig(true, "Application", "ContentRecommendRule", "ExternalContent", "Security", "Enable");
        ContentTestSupport.setConfig(1, "Application", "ContentRecommendRule", "ExternalContent", "Security", "DisplayCountLimitPerDay");
        CallAssistantManager.setNotificationSecurityOpen(app, true);
        ContentTestSupport.reset(UserPresentPlacement.class, "instance");
        UserPresentPlacement.getInstance();
        AdContentManager.getInstance().addContent(new SecurityExternalContent());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ContentTestSupport.idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(803012));
        Intent open = shadowOf(shadowOf(notifications).getNotification(803012).contentIntent).getSavedIntent();
        assertEquals("SecurityExternalSecurity", open.getStringExtra("EXTRA_CONTENT_NAME"));
        assertEquals(1, ExternalControlUtils.getTodaySendCount(1));
    }

    @Test
    @Config(application = JunkBatteryWifiTestSupport.MainApp.class)
    public void chargingScreenShowsTheCableAdWhenNoContentOutweighsIt() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 70).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        BatteryMonitor.getInstance().startMonitoring();
        ContentTestSupport.idle();
        ChargingScreenActivity screen = Robolectric.buildActivity(ChargingScreenActivity.class).setup().get();
        ContentTestSupport.idle();

        ViewGroup adContainer = (ViewGroup) screen.findViewById(R.id.je);
        assertTrue(adContainer.getChildAt(0) instanceof ExpressAdView);
    }
}
