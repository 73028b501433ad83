package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

/**
 * Application base of the app. Holds the process-wide context that the static accessors hand out,
 * names the config file ConfigReader reads and tells the current process name.
 */
public class AppContext extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static String appsFlyerUserId;
    /** True in a debuggable build. */
    public static boolean debug;
    public static boolean debugEnabled;
    public static boolean debugMode;

    public static Context get() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppContext getInstance() {
        return (AppContext) appContext;
    }

    /**
     * The name of the current process, as the system lists it, e.g. "com.example:work".
     */
    public static String getProcessName() {
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return Application.getProcessName();
    }

    /** The asset ConfigReader loads. */
    public String getConfigFileName() {
        return "config-r.ya";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
        RemoteConfig.setContext(this);
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debugEnabled = debug;
        debugMode = debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appsFlyerUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
