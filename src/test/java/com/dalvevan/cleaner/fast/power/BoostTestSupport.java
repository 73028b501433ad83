package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared input for the boost tests: installed apps, running processes, and a wait that runs the
 * main looper while worker threads finish.
 */
final class BoostTestSupport {

    static void install(String packageName, int flags, int category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.category = category;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
    }

    static ActivityManager running(String... packageNames) {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        int pid = 100;
        for (String pkg : packageNames) {
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, pid++, new String[]{pkg}));
        }
        shadowOf(am).setProcesses(processes);
        return am;
    }

    /**
     * The usage database outlives a test (its store is a process-wide singleton), so tests that
     * count stored mobile data start from an empty table.
     */
    static void clearMobileUsage() {
        UsageStore.getInstance().getWritableDatabase().delete("mobile_usage", null, null);
        UsageStore.getInstance().getWritableDatabase().delete("traffic_snapshot", null, null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
