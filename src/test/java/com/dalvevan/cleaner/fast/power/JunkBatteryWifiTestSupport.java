package com.dalvevan.cleaner.fast.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Shared input for the junk, battery and Wi-Fi tests: the application started in its main or
 * ":work" process (process singletons made by an earlier test are dropped first, so the app wires
 * them to itself), files on external storage, installed apps, battery broadcasts, and a wait that
 * runs the main looper while worker threads finish.
 */
final class JunkBatteryWifiTestSupport {

    /** The application in its main process. */
    public static class MainApp extends OptimizerApplication {
        @Override
        public void onCreate() {
            resetProcessState();
            super.onCreate();
        }
    }

    /** The application as the system starts it in the ":work" process; seed() runs first. */
    public static class WorkApp extends OptimizerApplication {
        @Override
        public void onCreate() {
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":work", Process.myPid(), null)));
            resetProcessState();
            seed();
            super.onCreate();
        }

        protected void seed() {
        }
    }

    static void resetProcessState() {
        try {
            set(BatteryMonitor.getInstance(), "monitorCount", 0);
            BatteryMonitor3.instance = null;
            ChargingScreenManager.screenShowing = false;
            reset(UserPresentPlacement.class, "instance");
            reset(AdContentManager.class, "instance");
            reset(AppInstallPlacement.class, "instance");
            reset(JunkScanManager.class, "instance");
            SdcardMonitor sdcard = SdcardMonitor.InstanceHolder.getInstance();
            if (sdcard.fileWatcher != null) {
                sdcard.fileWatcher.stopWatching();
            }
            sdcard.fileWatcher = null;
            sdcard.mountReceiver = null;
            sdcard.monitoring = false;
            Constructor<WifiSpeedContentManager> wifi = WifiSpeedContentManager.class.getDeclaredConstructor();
            wifi.setAccessible(true);
            set(null, WifiSpeedContentManager.Holder.class, "instance", wifi.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static File externalFile(String relativePath, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
    }

    static Intent battery(int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
    }

    static void reset(Class<?> owner, String field) throws Exception {
        set(null, owner, field, null);
    }

    static void set(Object target, String field, Object value) throws Exception {
        set(target, target.getClass(), field, value);
    }

    private static void set(Object target, Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
