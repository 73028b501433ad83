package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostUsageAccessTest {

    private static Intent openUsageAccessPage(int mode) {
        AppOpsManager appOps = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                AppContext.getContext().getPackageName(), mode);
        UsageAccessActivity.launchUsageAccessPage();
        Intent trampoline = shadowOf((Application) AppContext.getContext()).getNextStartedActivity();
        UsageAccessActivity activity = Robolectric.buildActivity(UsageAccessActivity.class, trampoline).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutUsageAccessTheTrampolineOpensItsSettings() {
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, openUsageAccessPage(AppOpsManager.MODE_IGNORED).getAction());
    }

    @Test
    public void withUsageAccessTheTrampolineOnlyCloses() {
        assertNull(openUsageAccessPage(AppOpsManager.MODE_ALLOWED));
    }
}
