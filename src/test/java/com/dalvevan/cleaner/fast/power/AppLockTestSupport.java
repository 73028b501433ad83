package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.concurrent.Callable;

final class AppLockTestSupport {

    /** The application as the system starts it in the ":work" process, on a device set up by seed(). */
    public static class WorkProcessApp extends OptimizerApplication {
        @Override
        public void onCreate() {
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":work", Process.myPid(), null)));
            Settings.Secure.putInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            seed();
            super.onCreate();
        }

        protected void seed() {
        }
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
    }

    static void grantUsageAccess() {
        Context context = AppContext.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    static void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Presses the keys of a PINKeyboardView (each key carries its digit as tag). */
    static void type(ViewGroup keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                View key = keyboard.getChildAt(i);
                if (Integer.valueOf(c - '0').equals(key.getTag())) {
                    key.performClick();
                }
            }
        }
        idle(300);
    }

    /** Draws a pattern over the cells (0-8, row by row) of a 300x300 LockPatternView. */
    static void draw(View pad, String cells) {
        pad.layout(0, 0, 300, 300);
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_MOVE, cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle(300);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets the main looper and its clock run (50 ms a step, up to 10 s) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
