// Stand-in for the Autopilot SDK's settings: the config file it reads.
package com.dalvevan.cleaner.fast.power;

public final class AutopilotSettings {
    public static String configFileName;

    private AutopilotSettings() {
    }
}
