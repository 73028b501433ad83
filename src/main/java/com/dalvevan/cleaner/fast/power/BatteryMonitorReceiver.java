/*
 * Forwards power plug and unplug broadcasts to the BatteryMonitor3 singleton, creating it on first
 * use.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BatteryMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null or have no action are ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        Logger.d("BatteryMonitorReceiver", "onReceive() intent.getAction() = " + intent.getAction());
        // Any action other than power connected or disconnected falls through the switch and does
        // nothing.
        switch (intent.getAction()) {
            case Intent.ACTION_POWER_CONNECTED:
                BatteryMonitor3.getInstance().onPowerConnected();
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                BatteryMonitor3.getInstance().onPowerDisconnected();
                break;
        }
    }
}
