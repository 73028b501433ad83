package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Plug state of the charging screen: opens ChargingScreenActivity and, while plugged, toasts once
 * the battery is full when the full-charge reminder is on.
 */
public final class ChargingScreenManager {

    static boolean screenShowing;

    boolean powerConnected;
    long lastPowerChangeTime;
    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable fullChargeToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (BatteryMonitor.getInstance().getChargingState() == BatteryMonitor.ChargingState.FULL
                    && CallAssistantManager.isChargingFullPowerNoticeOpen(AppContext.getContext())) {
                ToastHelper.showToast(AppContext.getContext().getString(R.string.charging_full_toast));
            }
        }
    };

    /** While plugged: when the battery reaches full, the toast follows 10 minutes later. */
    final BatteryMonitor.BatteryListener batteryListener = new BatteryMonitor.BatteryListener() {
        @Override
        public void onChargeStateChanged(int state) {
            if (state == BatteryMonitor.ChargeState.STOPPED) {
                handler.removeCallbacks(fullChargeToastRunnable);
                handler.postDelayed(fullChargeToastRunnable, 600000L);
            }
        }
    };

    /** startType 1: opened on power connected. */
    public static void openChargingScreen(int startType) {
        if (screenShowing) {
            return;
        }
        screenShowing = true;
        Intent intent = new Intent(AppContext.getContext(), ChargingScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("EXTRA_START_TYPE", startType)
                .putExtra("EXTRA_INT_BATTERY_LEVEL_PERCENT", BatteryMonitor.getInstance().batteryLevel);
        AppContext.getContext().startActivity(intent);
    }
}
