// Stand-in for the appcloudbox ads SDK's AdMob initializer: initialises at once.
package com.dalvevan.cleaner.fast.power;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

public final class AdmobInitializer {
    public static final boolean huaweiDevice = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    private static volatile boolean initialized;

    private AdmobInitializer() {
    }

    public static void initialize(Application application, Runnable callback, Handler handler) {
        initialized = true;
        handler.post(callback);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
