package com.dalvevan.cleaner.fast.power;

import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.install;
import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Battery saver: the app scan, the list to hibernate, the hibernation with its record and the
 * done page, and the ignore list the apps can be kept on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.MainApp.class)
public class BatterySaverFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.game");
        install("com.example.video");
    }

    static void grantAccessibilityAndUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.Service");
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void scanListHibernateRecordAndDonePage() throws Exception {
        BatterySaverLoadingActivity loading = Robolectric.buildActivity(BatterySaverLoadingActivity.class).setup().get();
        waitFor(() -> loading.isFinishing());
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySaverDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        grantAccessibilityAndUsageAccess();
        BatterySaverDetailActivity detail = Robolectric.buildActivity(BatterySaverDetailActivity.class, toDetail).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((RecyclerView) detail.findViewById(R.id.aay)).getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.a60).performClick();

        Intent toClean = shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySaverCleanActivity.class.getName(), toClean.getComponent().getClassName());
        BatterySaverCleanActivity clean = Robolectric.buildActivity(BatterySaverCleanActivity.class, toClean).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, BatterySaverProvider.getCleanCount());
        assertTrue(BatterySaverProvider.getCleanValidInCurrentSession());
        assertTrue(clean.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void turningAccessibilityOnAfterTheOptimizePromptReopensTheScreenAndHibernates() {
        ActivityController<BatterySaverDetailActivity> controller = Robolectric.buildActivity(BatterySaverDetailActivity.class).setup();
        controller.get().findViewById(R.id.a60).performClick();

        grantAccessibilityAndUsageAccess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BatterySaverDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        assertEquals(BatterySaverCleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCleanInThisSessionSkipsTheScanUntilTheNextSession() {
        BatterySaverProvider.recordClean(12);
        BatterySaverLoadingActivity loading = Robolectric.buildActivity(BatterySaverLoadingActivity.class).setup().get();
        assertTrue(loading.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().contains("Done"));

        app.sendBroadcast(new Intent("hs.app.session.SESSION_START").putExtra("hs.app.session.SESSION_ID", 99));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!BatterySaverProvider.getCleanValidInCurrentSession());
    }

    @Test
    public void pickedAppsGoOnTheIgnoreList() {
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        ListView apps = (ListView) picker.findViewById(R.id.bx);
        View row = apps.getAdapter().getView(0, null, apps);
        ((CheckBox) row.findViewById(R.id.zv)).setChecked(true);
        picker.findViewById(R.id.kt).performClick();
        assertEquals(1, BatterySaverProvider.getIgnoreList().size());
        assertTrue(picker.isFinishing());

        IgnoreListActivity list = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.y_)).getAdapter().getItemCount());
    }
}
