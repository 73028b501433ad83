package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Keeps whether the screen is on, from the screen on/off broadcasts of the process it runs in.
 */
public final class ScreenStateTracker {
    public static ScreenStateTracker defaultInstance;

    public volatile boolean screenOn;

    public ScreenStateTracker() {
        Context context = AppContext.getContext();
        screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            }
        }, filter);
    }
}
