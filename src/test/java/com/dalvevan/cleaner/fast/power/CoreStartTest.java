package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tormerio.device.permanent.PermanentService;

import java.util.concurrent.TimeUnit;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * core J1-J3, J5, J6, J20: what the application's start sets up in the main process, the keep-alive
 * service, the session broadcasts and the home-key hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class CoreStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Set<String> registeredReceivers() {
        Set<String> names = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            names.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void mainProcessStartCreatesChannelsLoadsConfigAndRegistersTheMainParts() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("securityKittyChannelHighId"));
        assertNotNull(notifications.getNotificationChannel("securityKittyChannelDefaultId"));
        assertEquals(5, ((List<?>) ConfigReader.getValue("Application", "MainPage", "FunctionList")).size());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(registeredReceivers().containsAll(Set.of("SessionReceiver", "HomeKeyReceiver")));
        assertTrue(CardManager.getInstance().cardItems.size() > 8);
    }

    @Test
    public void keepAliveServiceRunsInTheForegroundWithTheToggleNotification() {
        assertEquals(PermanentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PermanentService service = Robolectric.buildService(PermanentService.class).create().get();
        assertEquals(103912, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void firstScreenStartsASessionThatDrivesSessionReceiver() throws Exception {
        Robolectric.buildActivity(AboutActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(RateManager.getInstance().sessionStarted);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        PreferenceStore analytics = PreferenceStore.getInstance(app, "optimizer_analytics");
        for (int i = 0; i < 50 && !analytics.getBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", false); i++) {
            Thread.sleep(100);
        }
        assertTrue(analytics.getBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", false));
    }

    @Test
    public void homeKeyShowsTheLeaveHintOnlyOnce() {
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app.sendBroadcast(home);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.lx, app.getString(R.string.by)), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(home);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(PreferenceStore.open(app, "optimizer_guide").getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false));
    }
}
