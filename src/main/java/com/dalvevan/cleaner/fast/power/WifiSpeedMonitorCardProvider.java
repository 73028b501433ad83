/*
 * Offers the WiFi speed monitor card only when three things hold: the module's SetSwitch config
 * flag is on, the monitor preference is still off, and SecurityUtils.shouldShow returns true for
 * the issue key. Each call to createCard builds a new WifiSpeedMonitorCard.
 */
package com.dalvevan.cleaner.fast.power;

public final class WifiSpeedMonitorCardProvider implements DangerCardInfo {
    

    @Override
    public final boolean isApplicable() {
        boolean applicable;
        if(ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "SetSwitch"}) && !WifiSpeedMonitorPrefs.isMonitorOpen() && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_WIFI_SPEED_MONITOR")) {
            applicable = true;
        } else {
            applicable = false;
        }

        return applicable;
    }

    @Override
    public final String getKey() {
        return "WiFiSpeedMonitor";
    }

    @Override
    public final DangerCard createCard() {
        return new WifiSpeedMonitorCard();
    }
}
