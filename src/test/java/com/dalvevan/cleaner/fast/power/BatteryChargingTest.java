package com.dalvevan.cleaner.fast.power;

import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Power plug and unplug (BatteryMonitorReceiver, BatteryMonitor3), the charging screen, the
 * charging report from a charge session to its screen and settings, and the battery alerts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.WorkApp.class)
public class BatteryChargingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void setting(String key, boolean on) {
        PreferenceStore.getInstance(app, "optimizer_setting").putBoolean(key, on);
    }

    @Test
    public void powerConnectedOpensTheChargingScreenOnlyWhenTheSmartLockerIsOn() throws Exception {
        // With the report already on, plugging in brings no report promotion.
        setting("PREF_KEY_CHARGING_REPORT_SWITCH", true);
        app.sendStickyBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        CallAssistantManager.setSmartLockerOpen(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Plug events within a second of the last one are ignored.
        Thread.sleep(1100);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("EXTRA_START_TYPE", 0));
    }

    @Test
    public void plugInWithTheReportOffPromotesItAndAcceptingTurnsItOn() {
        app.sendStickyBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingAlertActivity.class.getName(), alert.getComponent().getClassName());
        Robolectric.buildActivity(ChargingAlertActivity.class, alert).setup();
        android.widget.Button accept = ShadowDialog.getLatestDialog().findViewById(R.id.lc);
        assertEquals("Turn on", accept.getText().toString());
        accept.performClick();
        assertTrue(CallAssistantManager.isChargingReportOpen(app));
    }

    @Test
    public void chargingScreenShowsClockBatteryLevelAndChargingBubbles() {
        setting("PREF_KEY_CHARGING_SCREEN_SWITCH", true);
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        ChargingScreenActivity activity = Robolectric.buildActivity(ChargingScreenActivity.class).setup().get();

        assertEquals("80%", ((TextView) activity.findViewById(R.id.ah6)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.ah1)).getText().toString().contains(":"));
        assertTrue(((TextView) activity.findViewById(R.id.agy)).getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jg).getVisibility());
    }

    @Test
    @Config(application = JunkBatteryWifiTestSupport.MainApp.class)
    public void warmBatteryPutsItsCardInTheAdSlotAndTheCardOpensTheBatterySaver() {
        setting("PREF_KEY_CHARGING_REPORT_SWITCH", true);
        CallAssistantManager.setSmartLockerOpen(app, true);
        app.sendStickyBroadcast(battery(70, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 420));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<ChargingScreenActivity> controller = Robolectric.buildActivity(ChargingScreenActivity.class, opened).setup();
        ChargingScreenActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup slot = screen.findViewById(R.id.je);
        assertEquals(1, slot.getChildCount());
        assertEquals("Battery is hot: 42 °C", ((TextView) slot.findViewById(R.id.a8y)).getText().toString());
        slot.findViewById(R.id.a8v).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", main.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Shown once, the card waits out its interval and leaves the slot to the ad.
        Robolectric.buildActivity(ChargingScreenActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SmartLockManager.getInstance().ruleRegistry.chosenContent);
    }

    @Test
    public void hotBatteryWarnsWithAToastOnlyOnceInTheInterval() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app.sendBroadcast(battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.fm, 45), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();

        app.sendBroadcast(battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra(BatteryManager.EXTRA_TEMPERATURE, 470));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void chargeSessionBecomesAReportShownOnUnplug() throws Exception {
        setting("PREF_KEY_CHARGING_REPORT_SWITCH", true);
        app.sendBroadcast(battery(20, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(battery(20, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        ChargingReportScheduler scheduler = ChargingReportScheduler.ChargingReportSchedulerHolder.getInstance();
        // The charge began 50 minutes ago and the battery was full 20 minutes ago.
        Field sessionField = ChargingReportScheduler.class.getDeclaredField("session");
        sessionField.setAccessible(true);
        ChargingSession session = (ChargingSession) sessionField.get(scheduler);
        session.startTime = System.currentTimeMillis() - 50 * 60 * 1000L;
        app.sendBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idle();
        session.endTime = System.currentTimeMillis() - 20 * 60 * 1000L;

        app.sendBroadcast(battery(100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingReportActivity.class.getName(), report.getComponent().getClassName());
        ChargingStats stats = (ChargingStats) report.getSerializableExtra("EXTRA_KEY_CHARGING_REPORT");
        assertEquals(80, stats.getChargingPercentage());
        assertEquals(20, stats.getOverChargingDuration() / 60000);

        ChargingReportActivity screen = Robolectric.buildActivity(ChargingReportActivity.class, report).setup().get();
        assertEquals(app.getString(R.string.f3), ((TextView) screen.findViewById(R.id.j6)).getText().toString());
        assertEquals("80%", ((TextView) screen.findViewById(R.id.im)).getText().toString());
    }

    @Test
    public void reportSettingsTurnTheReportAndItsNoticesOn() {
        ChargingReportActivity2 settings = Robolectric.buildActivity(ChargingReportActivity2.class).setup().get();
        settings.findViewById(R.id.ab8).performClick();
        assertTrue(CallAssistantManager.isChargingReportOpen(app));
        assertTrue(CallAssistantManager.isChargingFullPowerNoticeOpen(app));
        assertTrue(CallAssistantManager.isBatteryHighTemperatureNoticeOpen(app));
    }

    @Test
    public void remainingTimeFollowsTheBatteryLevelOnTheDischargeCurve() {
        BatteryMonitor2 monitor = BatteryMonitor2.SingletonHolder.getInstance();
        monitor.batteryPercent = 10;
        long atTen = monitor.getRemainingMillis();
        monitor.batteryPercent = 50;
        long atFifty = monitor.getRemainingMillis();
        // 50 x (2.925 atan(2) + 6.5) over 10 x (2.925 atan(0.4) + 6.5)
        assertEquals(6.396, (double) atFifty / atTen, 0.01);
        assertEquals(atFifty / 3600000L, monitor.getRemainingHours());
        assertEquals(atFifty % 3600000L / 60000L, monitor.getRemainingMinutes());
    }
}
