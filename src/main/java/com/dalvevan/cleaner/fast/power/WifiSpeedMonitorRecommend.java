/*
 * Decides whether the WiFi speed monitor done page may be recommended, and supplies the launcher
 * that opens it. isValid returns true only when the module switch and the recommend rule are both
 * on and the monitor is still off. It also requires the visit count stored by
 * WifiSpeedMonitorDoneActivity to be below the configured limit, and enough time to have passed
 * since that page last recorded a display.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class WifiSpeedMonitorRecommend implements ContentFactory {


    @Override
    public final String getContentId() {
        return "WiFiSpeedMonitor";
    }

    @Override
    public final DonePageContent createDonePageContent() {
        return new WifiSpeedMonitorLauncher();
    }

    @Override
    public final boolean isValid() {
        boolean valid = false;
        if(ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "SetSwitch"})) {
            if(!WifiSpeedMonitorPrefs.isMonitorOpen()) {
                if(ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "WiFiSpeedMonitor", "Enable"})) {
                    Context context = AppContext.getContext();
                    if(PreferenceStore.getInstance(context, "pref_key_current_visit_count").getInt("pref_key_current_visit_count", 0) < ConfigReader.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "WiFiSpeedMonitor", "DisplayCountLimit"})) {
                        long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_wifi_external_content").getLong("PREF_KEY_LAST_DISPLAY_TIME");
                        // Hours are turned into milliseconds. A value of 8 gives 8*60*60*1000 =
                        // 28,800,000 ms, so the page is offered again no sooner than eight hours
                        // after its last display.
                        long interval = (long)(ConfigReader.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "WiFiSpeedMonitor", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
                        if(System.currentTimeMillis() - lastDisplayTime >= interval) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                    }
                }
            }
        }

        return valid;
    }
}
