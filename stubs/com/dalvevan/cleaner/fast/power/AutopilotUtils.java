// Stand-in for the Autopilot SDK's switches: the stand-in SDK is on, with its real-time part.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AutopilotUtils {
    private AutopilotUtils() {
    }

    public static boolean isEnabled(Context context) {
        return true;
    }

    public static boolean isRtotEnabled(Context context) {
        return true;
    }
}
