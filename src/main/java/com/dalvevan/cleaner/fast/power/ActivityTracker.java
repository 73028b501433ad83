package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

/**
 * Counts the app's started screens, to tell whether the app is in the foreground.
 */
public final class ActivityTracker {
    private static int startedActivities;

    private ActivityTracker() {
    }

    public static void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    public static void onActivityStopped(Activity activity, boolean backPressed) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        Logger.debug("ActivityTracker", activity.getClass().getSimpleName() + " stopped, back = " + backPressed);
    }

    public static boolean isAppForeground() {
        return startedActivities > 0;
    }
}
