/*
 * Frees each alarm MediaPlayer once it finishes playing, so every high-temperature alert's player
 * is released after use.
 */
package com.dalvevan.cleaner.fast.power;

import android.media.MediaPlayer;

final class ChargeAlarmCompletionListener implements MediaPlayer.OnCompletionListener {
    final BatteryMonitor3 monitor;

    ChargeAlarmCompletionListener(BatteryMonitor3 batteryMonitor) {
        monitor = batteryMonitor;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        mp.release();
    }
}
