// Stand-in for the AppLovin SDK's device checks.
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** Safe browsing settings exist. */
    public static boolean supportsWebViewFeature() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean supportsMixedContentMode() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
