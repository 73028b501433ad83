/*
 * Tracks a "Phone_Charging" ad event for each broadcast it receives. The application registers it
 * only in the ":work" process, for power-connected broadcasts.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChargingReceiver extends BroadcastReceiver {

    private final OptimizerApplication app;

    ChargingReceiver(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AdEventTracker.track("Phone_Charging");
    }
}
