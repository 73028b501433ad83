package com.tormerio.device.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.dalvevan.cleaner.fast.power.AppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the installed apps, as items of the caller's class, that pass a filter.
 */
public final class AppInfoProvider {
    /** The call that RecentAppProvider answers with the recent apps. */
    public static final String METHOD_GET_RECENT_APPS = "METHOD_GET_RECENT_APPS";
    public static final String EXTRA_RECENT_APPS = "EXTRA_RECENT_APPS";
    private static Traits traits;

    private AppInfoProvider() {
    }

    /**
     * itemClass needs a public constructor taking the package name. A null filter takes every app.
     */
    public static <T extends HSAppInfo> List<T> a(Class<T> itemClass, HSAppFilter filter) {
        List<T> result = new ArrayList<>();
        PackageManager pm = AppContext.getContext().getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            try {
                T item = itemClass.getConstructor(String.class).newInstance(info.packageName);
                if (filter == null || filter.accept(item)) {
                    result.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(itemClass.getName() + " has no (String) constructor", e);
            }
        }
        return result;
    }

    /** Launchers, input methods, alarm clocks, music players and recent apps, read at most every 5 s. */
    static synchronized Traits traits() {
        if (traits == null || SystemClock.elapsedRealtime() - traits.time > 5000L) {
            traits = new Traits(AppContext.getContext());
        }
        return traits;
    }

    static final class Traits {
        final long time = SystemClock.elapsedRealtime();
        final Set<String> launchers;
        final Set<String> inputs = new HashSet<>();
        final Set<String> alarms;
        final Set<String> musicPlayers;
        final Set<String> recent;

        Traits(Context context) {
            PackageManager pm = context.getPackageManager();
            launchers = handlers(pm, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            alarms = handlers(pm, new Intent(AlarmClock.ACTION_SET_ALARM));
            musicPlayers = handlers(pm, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sample.mp3"), "audio/*"));
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                for (InputMethodInfo info : imm.getInputMethodList()) {
                    inputs.add(info.getPackageName());
                }
            }
            recent = new HashSet<>();
            try {
                Bundle result = context.getContentResolver().call(Uri.parse("content://" + context.getPackageName() + ".recentapp"),
                        METHOD_GET_RECENT_APPS, null, null);
                if (result != null && result.getStringArrayList(EXTRA_RECENT_APPS) != null) {
                    recent.addAll(result.getStringArrayList(EXTRA_RECENT_APPS));
                }
            } catch (RuntimeException e) {
                // RecentAppProvider is not running
            }
        }

        private static Set<String> handlers(PackageManager pm, Intent intent) {
            Set<String> packages = new HashSet<>();
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                packages.add(info.activityInfo.packageName);
            }
            return packages;
        }
    }
}
