// Stand-in for the Autopilot SDK's assist service starter (net.appcloudbox.autopilot.core.AutopilotAssistService): logs only.
package net.appcloudbox.autopilot.core;

import android.content.Context;
import android.util.Log;

public final class AutopilotAssistService {
    private static final String TAG = "Autopilot";

    private AutopilotAssistService() {
    }

    /** start */
    public static void a(Context context) {
        Log.d(TAG, "assist service started");
    }

    /** stop */
    public static void b(Context context) {
        Log.d(TAG, "assist service stopped");
    }
}
