// Stand-in for the Autopilot SDK's initializer: logs only.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AutopilotInitializer {
    private AutopilotInitializer() {
    }

    public static void init() {
        Logger.debug("Autopilot", "init");
    }

    public static void init(Context context) {
        Logger.debug("Autopilot", "init " + context.getPackageName());
    }
}
