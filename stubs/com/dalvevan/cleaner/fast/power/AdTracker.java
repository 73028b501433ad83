// Stand-in for the ad SDK's event tracker; events are logged at once, so flush has nothing to send.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void flush() {
        Logger.log("AdTracker", "flush");
    }
}
