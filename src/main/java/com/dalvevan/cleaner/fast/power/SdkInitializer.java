package com.dalvevan.cleaner.fast.power;

import android.app.Application;

/**
 * Initializes the outside SDKs with the app's callbacks. They are stand-ins in this build, so this
 * only logs.
 */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Application app, SdkCallbacks callbacks) {
        Logger.debug("SdkInitializer", "init in " + AppContext.getProcessName());
    }
}
