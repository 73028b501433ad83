package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

/**
 * Called when the charging screen goes away, so the next power connect may open it again.
 */
public final class ChargingScreenCloser {

    public static void close(Activity activity) {
        Logger.d("CHARGING_SCREEN_MANAGER", "closed: " + activity.getClass().getSimpleName());
        ChargingScreenManager.screenShowing = false;
    }
}
