/*
 * Reacts to battery events in the background and decides what to show. The constructor registers a
 * battery listener, starts monitoring and creates the charging screen manager. On a battery update
 * while unplugged, it tries ranked battery-level placements. On a high temperature it shows a
 * rate-limited toast, wakes the screen and plays an alarm. onPowerConnected and
 * onPowerDisconnected, driven by BatteryMonitorReceiver, update the shared ChargingScreenManager
 * state (connected flag, last change time, listener, pending toast) and then try ranked placements
 * for each event.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

/**
 * Reacts to battery updates and to the power cable being plugged in or out.
 */
public final class BatteryMonitor3 {
    public static BatteryMonitor3 instance;
    private ChargingScreenManager screenManager;

    /**
     * The instance is created lazily on the first call, and the constructor starts monitoring at
     * that point.
     */
    public static BatteryMonitor3 getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor3();
        }
        return instance;
    }

    public BatteryMonitor3() {
        // Listen for battery updates
        BatteryMonitor.getInstance().addListener(new BatteryMonitor.BatteryListener() {
            @Override
            public final void onBatteryUpdate() {
                // Placements run only while unplugged, while PlacementLimiter allows it and while
                // the app is not in the foreground.
                if (!BatteryMonitor.getInstance().isCharging() && PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable() && !ActivityTracker.isAppForeground()) {
                    BatteryLevelPlacementManager placementManager = BatteryLevelPlacementManager.getInstance();
                    Logger.i("RR_PLACEMENT", "BatteryLevelChangedPlacement processValidContent()");
                    ContentHolder2<BatteryLevelPlacement> holder = placementManager.placements;
                    ContentHolder2.RankedContents<BatteryLevelPlacement> result = holder.rankContents(BatteryLevelPlacementManager.delays);
                    // Entries are tried in ranked order, and the loop stops at the first one whose
                    // tryShow returns true.
                    for (BatteryLevelPlacement placement : result.items) {
                        if (placement.tryShow()) {
                            break;
                        }
                    }
                }
            }

            @Override
            public final void onBatteryLevelChanged(final int batteryPercent) {
            }

            @Override
            public final void onBatteryTemperatureChanged(final float preBatteryTemperature,
                                                           final float batteryTemperature) {
                Logger.d("BATTERY_MONITOR", "onBatteryTemperatureChanged() preBatteryTemperature = "
                        + preBatteryTemperature + "  batteryTemperature = " + batteryTemperature);
                // 43 is passed with the HighTemperatureNum config path. Readings below the
                // resulting threshold return without doing anything.
                if (batteryTemperature < ConfigReader.getInt(43, new String[]{"Application", "Modules",
                        "BatteryMonitor", "Charge", "HighTemperatureNum"})) {
                    return;
                }
                if (!CallAssistantManager.isBatteryHighTemperatureNoticeOpen(AppContext.get())) {
                    return;
                }
                final PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_battery_monitor");
                long lastTime = preferenceStore.getLong("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", 0L);
                long now = System.currentTimeMillis();
                // The interval is read in hours and converted to milliseconds; for example, 2
                // becomes 7,200,000 ms. The cast to long is applied before multiplying, so the
                // product is computed in long arithmetic.
                long threatThreshold = (long) ConfigReader.getInt(2, new String[]{"Application", "Modules", "BatteryMonitor",
                        "Charge", "HighTempIntervalTime"}) * 3600000;
                // When nothing has been stored yet, lastTime is 0, so now minus 0 passes this
                // check and the first notice is shown.
                if (now - lastTime < threatThreshold) {
                    return;
                }

                // The time is saved before the toast and alarm, so the next notice waits a full
                // interval even if the alarm fails.
                preferenceStore.putLong("PREF_KEY_LAST_NOTIFY_HIGH_TEMPERATURE_TIME", System.currentTimeMillis());

                // Show toast and play alarm
                Context context = AppContext.get();
                // The temperature is truncated for display; for example, 44.7 is shown as 44.
                ToastHelper.showToast(context.getString(R.string.fm, (int) batteryTemperature));
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on. Releasing right after
                // lets the normal screen timeout take over again.
                @SuppressWarnings("ConstantConditions")
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        context.getPackageName()
                );
                wl.acquire();
                wl.release();
                final MediaPlayer chargeAlarm = MediaPlayer.create(context, R.raw.d);
                // The listener releases the player when playback ends, because each alert creates
                // a new MediaPlayer.
                chargeAlarm.setOnCompletionListener(new ChargeAlarmCompletionListener(BatteryMonitor3.this));
                chargeAlarm.start();
            }
        });
        // Monitoring starts only after the listener is registered, so the first updates reach it.
        BatteryMonitor.getInstance().startMonitoring();

        screenManager = new ChargingScreenManager();
    }

    public final void onPowerConnected() {
        Logger.d("BATTERY_MONITOR", "batteryPowerConnected()");
        ChargingScreenManager screenManager = this.screenManager;
        Logger.d("CHARGING_SCREEN_MANAGER", "onPowerConnected()");
        // The powerConnected flag makes repeated connect events a no-op until a disconnect clears
        // it. Within the one-second window, the flag is still set, but no listener is added and no
        // charging screen opens. For example, a disconnect at 10,000 ms and a reconnect at 10,400
        // ms is caught this way.
        if (!screenManager.powerConnected) {
            screenManager.powerConnected = true;
            // Ignore plug events that follow the previous one within a second
            if (System.currentTimeMillis() - screenManager.lastPowerChangeTime >= 1000L) {
                screenManager.lastPowerChangeTime = System.currentTimeMillis();
                BatteryMonitor.getInstance().addListener(screenManager.batteryListener);
                if (CallAssistantManager.isSmartLockerOpen(AppContext.get())) {
                    Logger.d("CHARGING_SCREEN_MANAGER", "Open ChargingScreen");
                    ChargingScreenManager.openChargingScreen(1);
                    if (BatteryMonitor.getInstance().getChargingState() == BatteryMonitor.ChargingState.FULL) {
                        Logger.d("CHARGING_SCREEN_MANAGER", "onPowerConnected() DELAY Full Charging Toast");
                        // Any pending toast is removed first, so only one full-charge toast is
                        // ever queued. It fires after 600,000 ms, which is ten minutes.
                        screenManager.handler.removeCallbacks(screenManager.fullChargeToastRunnable);
                        screenManager.handler.postDelayed(screenManager.fullChargeToastRunnable, 600000L);
                    }
                }
            }
        }
        // Power-connected placements are tried on every connect event, including ones ignored by
        // the charging screen logic above.
        if (PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
            BatteryStatusPlacementManager placementManager = BatteryStatusPlacementManager.getInstance();
            Logger.i("RR_PLACEMENT", "BatteryStatusChangedPlacement processValidContent()");
            ContentHolder2<TriggerEntry> holder = placementManager.placements;
            ContentHolder2.RankedContents<TriggerEntry> result = holder.rankContents(placementManager.delays);
            for (TriggerEntry placement : result.items) {
                // Stops at the first entry whose tryShowAlert returns true.
                if (placement.tryShowAlert()) {
                    break;
                }
            }
        }
    }

    public final void onPowerDisconnected() {
        Logger.d("BATTERY_MONITOR", "batteryPowerDisconnected()");
        ChargingScreenManager screenManager = this.screenManager;
        Logger.d("CHARGING_SCREEN_MANAGER", "onPowerDisconnected()");
        // Updated on every disconnect, so a reconnect within one second of it is ignored in
        // onPowerConnected.
        screenManager.lastPowerChangeTime = System.currentTimeMillis();
        // Cleanup runs only when a connect was recorded. The listener is removed while holding the
        // listeners lock, and any queued full-charge toast is cancelled.
        if (screenManager.powerConnected) {
            screenManager.powerConnected = false;
            BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();
            BatteryMonitor.BatteryListener listener = screenManager.batteryListener;
            synchronized (batteryMonitor.listeners) {
                batteryMonitor.listeners.remove(listener);
            }
            screenManager.handler.removeCallbacks(screenManager.fullChargeToastRunnable);
        }
        // Disconnect placements come from UserPresentPlacementManager. The first entry whose
        // processValidContent returns true stops the loop.
        if (PlacementLimiter.SingletonHolder.getInstance().isPlacementAvailable()) {
            UserPresentPlacementManager placementManager = UserPresentPlacementManager.getInstance();
            Logger.i("RR_PLACEMENT", "BatteryDisconnectedPlacement processValidContent()");
            ContentHolder2<BatteryDisconnectedPlacement> holder = placementManager.placements;
            ContentHolder2.RankedContents<BatteryDisconnectedPlacement> result = holder.rankContents(placementManager.delays);
            for (BatteryDisconnectedPlacement placement : result.items) {
                if (placement.processValidContent()) {
                    break;
                }
            }
        }
    }
}
