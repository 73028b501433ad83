/*
 * A content entry, keyed "WiFiSpeedMonitorAlert", that decides whether a Wi-Fi state change may
 * open the speed monitor alert. show() reports validity through the callback. When the result is
 * valid, the caller invokes dismiss(), which starts WifiSpeedMonitorActivity.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bridazo.test.module.wifi.wifispeedmonitor.WiFiSpeedMonitorAlertDynamicContent;

public final class WifiSpeedMonitorAlertContent implements DataThievesContentView {

    @Override
    public final String getContentKey() {
        return "WiFiSpeedMonitorAlert";
    }

    @Override
    public final void show(ResultCallback callback, boolean connected) {
        boolean result = true;

        // The SetSwitch config defaults to false, so unless it is enabled every call reports
        // invalid straight away.
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "SetSwitch"})) {
            callback.onResult(false);
        } else {
            // The checks run in order: connected, monitor enabled, user present. The first one
            // that fails makes the result false.
            if (!connected) {
                result = false;
                Logger.debug("EXTERNAL_RR_CONTENT", "WiFiSpeedMonitorAlertContent isContentValid() result = false. reason: wifi is disconnected");
            } else if (!WifiSpeedMonitorPrefs.isMonitorOpen()) {
                result = false;
                Logger.debug("EXTERNAL_RR_CONTENT", "WiFiSpeedMonitorAlertContent isContentValid() result = false. reason: Setting switch is closed");
            } else if (!UserPresentPlacementProvider.isUserPresented()) {
                result = false;
                PreferenceStore ps = PreferenceStore.get(AppContext.getContext(), "optimizer_wifi_speed_monitor");
                WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                boolean sameWiFiCondition = (wifiInfo != null && (
                        ps.getInt("PREF_KEY_LAST_WIFI_NETWORK_ID", 0) == wifiInfo.getNetworkId() &&
                                TextUtils.equals(ps.getString("PREF_KEY_LAST_WIFI_SSID", ""), wifiInfo.getSSID())) ||
                        !WifiSpeedMonitorPrefs.isMonitorOpen());
                boolean alertOnSameWiFi = ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "SameWiFiCondition"});
                if (sameWiFiCondition && !alertOnSameWiFi) {
                    UserPresentPlacementProvider.unregister(new WiFiSpeedMonitorAlertDynamicContent());
                } else {
                    UserPresentPlacementProvider.register(new WiFiSpeedMonitorAlertDynamicContent());
                }
            }

            // Reached on every path of the enabled branch, so the callback is called exactly once
            // per show() call.
            callback.onResult(result);
        }
    }

    @Override
    public final void dismiss() {
        Logger.debug("WiFiSpeedMonitorAlertContent", "showContent");
        Intent intent = new Intent(AppContext.getContext(), WifiSpeedMonitorActivity.class);
        // NEW_TASK is needed because the application context is not an activity. SINGLE_TOP with
        // CLEAR_TOP reuses an existing alert instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.getContext().startActivity(intent);
    }
}
