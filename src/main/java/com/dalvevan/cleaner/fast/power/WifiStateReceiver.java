/*
 * Tracks a "WiFiSwitched" ad event whenever a network-state broadcast reports the network as
 * connected. The application registers it only in the ":work" process.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {

    private final OptimizerApplication app;

    WifiStateReceiver(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration describes the current state rather than a
        // change, so it is skipped.
        if (!isInitialStickyBroadcast()) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State connected = networkInfo.getState();
            if (connected == NetworkInfo.State.CONNECTED) {
                AdEventTracker.track("WiFiSwitched");
            }
        }
    }
}
