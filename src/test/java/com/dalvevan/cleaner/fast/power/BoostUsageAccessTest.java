package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostUsageAccessTest {

    @Test
    public void grantingUsageAccessReachesTheListeners() {
        final boolean[] granted = new boolean[1];
        AppOpsManager appOps = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                AppContext.getContext().getPackageName(), AppOpsManager.MODE_IGNORED);
        UsageAccessMonitor monitor = UsageAccessMonitor.InstanceHolder.getInstance();
        assertFalse(monitor.addListener(value -> granted[0] = value));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                AppContext.getContext().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(granted[0]);
        assertTrue(monitor.isUsageAccessGranted());
    }
}
