package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avl.engine.AVLEngine;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The security tools: scheduled scan, ignore list, Max engine, database update, data thieves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class SecurityToolsTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SecurityTestSupport.bindSecurityService();
    }

    @Test
    public void dailyScanAlarmTargetsTheScanReceiverAndTheAlertCountsTheVirus() throws Exception {
        ScanAlarmScheduler.scheduleDailyScan(app, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        assertEquals(ScanAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        new UserPresentScanTrigger().load();
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity activity = Robolectric.buildActivity(ScheduledScanAlertActivity.class, alert).setup().get();
        SecurityTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.m6).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1 threat found", ((TextView) activity.findViewById(R.id.m4)).getText().toString());
    }

    /** The ":work" process of a fresh install: the main process has stored the new-user flag. */
    public static class FreshInstallWorkApp extends JunkBatteryWifiTestSupport.WorkApp {
        @Override
        protected void seed() {
            PreferenceStore.open(this, "PREF_FILE_EXTERNAL_ADS_UTILS").putBooleanNow("PREF_KEY_IS_EXTERNAL_ADS_NEW_USER", true);
        }
    }

    @Test
    @Config(application = FreshInstallWorkApp.class)
    public void onAFreshInstallTheSettingsRowSetsTheAlarmAndUserPresentOpensTheAlert() throws Exception {
        // A time zone where it is noon now: the alert shows from 10:00 to 22:59.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", 12 - utcHour)));
        try {
            Activity host = Robolectric.buildActivity(FileScanGuideActivity.class).setup().get();
            ScheduledScanSettingItem row = new ScheduledScanSettingItem();
            RecyclerView.ViewHolder holder = row.createViewHolder(host);
            row.bindViewHolder(host, null, holder);
            ((SettingItemViewHolder) holder).container.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            row.dialog.findViewById(R.id.a1g).performClick();
            row.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            assertEquals(ScanAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

            SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ScheduledScanAlertActivity.class.getName(), alert.getComponent().getClassName());
            final Activity activity = Robolectric.buildActivity(ScheduledScanAlertActivity.class, alert).setup().get();
            SecurityTestSupport.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.m6).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("1 threat found", ((TextView) activity.findViewById(R.id.m4)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ignoreListShowsIgnoredAppsAndRemovingOneUnignoresIt() {
        SecurityTestSupport.installPackage(SecurityTestSupport.VIRUS_PACKAGE);
        SecurityProvider.addAppToIgnoreList(app, SecurityTestSupport.VIRUS_PACKAGE);
        SecurityProvider.addAppToIgnoreList(app, "com.example.uninstalled");
        SecurityIgnoreListActivity activity = Robolectric.buildActivity(SecurityIgnoreListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.aaz);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.onItemRemove(0);
        assertTrue(SecurityProvider.getIgnoreList(app).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void maxEngineSwitchTurnsTheEngineOnOnceTheUserConfirms() throws Exception {
        Activity host = Robolectric.buildActivity(FileScanGuideActivity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        new AvtEngineUpdater(host, new AvtEngineUpdater.ResultListener() {
            @Override
            public void onResult(boolean result) {
                results.add(result);
            }
        }).startOpen();
        SecurityTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AVLEngine.getAbilityMode() == 2 && ShadowDialog.getLatestDialog() instanceof AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing()
                        && app.getString(R.string.um).equals(String.valueOf(
                        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void updateVirusDatabaseRowUpdatesAndTellsTheUser() throws Exception {
        Activity host = Robolectric.buildActivity(FileScanGuideActivity.class).setup().get();
        ScanItem item = new ScanItem();
        RecyclerView.ViewHolder holder = item.createViewHolder(host);
        item.bindViewHolder(host, null, holder);
        ((CardViewHolder2) holder).container.performClick();
        SecurityTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(app.getString(R.string.a4o), ShadowToast.getTextOfLatestToast());
        assertTrue(AutoUpdateSettings.getDatabaseVersion() > 0);
    }

    @Test
    public void dataThievesPageListsTheAppsAndTrustingOneRemovesIt() {
        ArrayList<AppBackgroundUsageInfo> usage = new ArrayList<>();
        usage.add(new AppBackgroundUsageInfo("com.example.video", 5000000L, 5000000L));
        usage.add(new AppBackgroundUsageInfo("com.example.maps", 2000000L, 3000000L));
        WhoStealDataActivity activity = Robolectric.buildActivity(WhoStealDataActivity.class,
                new Intent(app, WhoStealDataActivity.class).putParcelableArrayListExtra("EXTRA_DETAIL_DATA", usage)).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.who_steal_data_list);
        assertEquals(2, list.getChildCount());

        list.getChildAt(1).findViewById(R.id.who_steal_data_trust).performClick();
        assertEquals(1, list.getChildCount());
        assertEquals("com.example.maps", WhoStealDataPrefs.getTrustedApps().get(0));
        assertEquals(Long.valueOf(3000000L), WhoStealDataPrefs.getUsageWhenStopOrTrustClicked().get("com.example.maps"));
    }
}
