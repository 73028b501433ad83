// Stand-in for the Autopilot SDK's runtime state: the context it was set up with, null until then.
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AutopilotRuntime {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    private AutopilotRuntime() {
    }
}
