package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTopAppTest {

    @Test
    public void monitorReportsForegroundAppFromUsageEvents() throws Exception {
        // The game is in front before the callback is added, while usage access is refused, so in a
        // new process only the poller's change notice can bring the top app to it.
        Context context = AppContext.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.game", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        final String[] topApp = new String[1];
        TopAppMonitor monitor = TopAppMonitor.InstanceHolder.getInstance();
        monitor.addCallback(new TopAppMonitor.TopAppCallback() {
            @Override
            public void onTopAppChanged(String topApp2) {
                topApp[0] = topApp2;
            }
        });
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);

        monitor.setTopAppInfo(500, "DeviceTopAppTest");
        for (int i = 0; i < 250 && !"com.example.game".equals(topApp[0]); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("com.example.game", topApp[0]);
        assertEquals("com.example.game", TopAppMonitor.getTopApp());
    }
}
