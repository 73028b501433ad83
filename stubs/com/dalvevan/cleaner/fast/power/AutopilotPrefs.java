// Stand-in for the Autopilot SDK's preferences.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.SharedPreferences;

public final class AutopilotPrefs {
    private static final String FILE = "autopilot_prefs";

    private AutopilotPrefs() {
    }

    public static void setStartService(Context context, boolean startService) {
        prefs(context).edit().putBoolean("start_service", startService).apply();
    }

    public static boolean isDefaultConfigRequested(Context context) {
        return prefs(context).getBoolean("default_config_requested", false);
    }

    public static void setDefaultConfigRequested(Context context) {
        prefs(context).edit().putBoolean("default_config_requested", true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
