package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostAutoBoostTest {

    /**
     * The total comes from /proc/meminfo; the free part is set to the given share of it.
     */
    private static void freeShare(double share) {
        long total = MemoryInfoReader.getTotalMemoryBytes();
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = (long) (total * share);
        shadowOf(am).setMemoryInfo(info);
    }

    private static boolean check() {
        final boolean[] result = new boolean[1];
        new AutoBoosterUserPresentTask().setCallback(valid -> result[0] = valid);
        return result[0];
    }

    @Test
    public void unlockBoostRunsOnlyWhenTheUserSwitchedItOn() {
        freeShare(0.25);
        assertFalse(check());

        CallAssistantManager.setAutoBoosterUserOp(AppContext.getContext(), true);
        assertTrue(check());

        new AutoBoosterUserPresentTask().load();
        Intent started = shadowOf((Application) AppContext.getContext()).getNextStartedActivity();
        assertEquals(AutoBoosterActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(AutoBoostPrefs.Prefs.getLong("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME") > 0);
    }

    @Test
    public void almostIdleMemoryNeedsNoBoost() {
        CallAssistantManager.setAutoBoosterUserOp(AppContext.getContext(), true);
        freeShare(0.99);
        assertFalse(check());
    }

    @Test
    public void unlockBoostClosesTheRunningAppsAndToastsTheResult() throws Exception {
        BoostTestSupport.install("com.example.chat", 0, -1);
        ActivityManager am = BoostTestSupport.running("com.example.chat");

        Robolectric.buildActivity(AutoBoosterActivity.class).setup();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BoostTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auto boost freed"));
    }
}
