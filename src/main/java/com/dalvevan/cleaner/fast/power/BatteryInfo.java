package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The latest battery broadcast, kept for the usage monitors from the moment they start.
 */
public final class BatteryInfo {
    volatile Intent lastBatteryIntent;

    private BatteryInfo() {
        lastBatteryIntent = AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastBatteryIntent = intent;
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static final class InstanceHolder {
        private static final BatteryInfo instance = new BatteryInfo();

        public static BatteryInfo getInstance() {
            return instance;
        }
    }
}
