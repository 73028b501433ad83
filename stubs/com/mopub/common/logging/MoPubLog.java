// Stand-in for MoPub's logger (com.mopub.common.logging.MoPubLog).
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    private MoPubLog() {
    }

    public static void w(String message, Throwable throwable) {
        Log.w("MoPub", message, throwable);
    }
}
