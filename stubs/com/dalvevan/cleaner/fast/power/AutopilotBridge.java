// Stand-in for the Autopilot SDK's action bridge: sends an action to the Autopilot provider.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class AutopilotBridge {
    private AutopilotBridge() {
    }

    public static void callAction(Context context, Uri uri, String action, String arg, Bundle extras) {
        try {
            context.getContentResolver().call(uri, action, arg, extras);
        } catch (RuntimeException e) {
            Logger.debug("Autopilot", action + " failed: " + e);
        }
    }
}
