package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * core J4: in the ":work" process the application starts the background monitors and placements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreWorkProcessTest.WorkProcessApp.class)
public class CoreWorkProcessTest {

    /** The application as the system starts it in the ":work" process. */
    public static class WorkProcessApp extends OptimizerApplication {
        @Override
        public void onCreate() {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(manager).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":work", Process.myPid(), null)));
            super.onCreate();
        }
    }

    @Test
    public void workProcessStartsTheBackgroundMonitorsAndReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName() + ":work", AppContext.getProcessName());
        Set<String> receivers = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        assertTrue(receivers.toString(), receivers.containsAll(Set.of("WifiStateReceiver", "NotificationAuthorityReceiver", "ChargingReceiver")));
        assertFalse(receivers.contains("SessionReceiver"));
        assertNotNull(AppActionMonitorManager.instance);
        assertNotNull(BatteryMonitor3.instance);
    }
}
