// Stand-in for the Autopilot SDK's environment: the context its parts use.
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AutopilotEnvironment {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    private AutopilotEnvironment() {
    }
}
