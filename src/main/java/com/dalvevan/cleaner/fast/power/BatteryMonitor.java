package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows ACTION_BATTERY_CHANGED while at least one caller monitors, and tells the listeners about
 * level, temperature, plug and charge-state changes.
 */
public final class BatteryMonitor {

    public enum ChargingState {
        DISCHARGING, CHARGING, FULL
    }

    /**
     * Charge states: CHARGING below 80 %, FULL from 80 % (topping up), STOPPED once the battery is
     * full while still plugged, WIRELESS on a wireless charger, DISCHARGING when unplugged.
     */
    public static final class ChargeState {
        public static final int DISCHARGING = 0;
        public static final int CHARGING = 1;
        public static final int FULL = 2;
        public static final int STOPPED = 3;
        public static final int WIRELESS = 4;
    }

    public interface BatteryListener {
        default void onBatteryUpdate() {
        }

        default void onBatteryLevelChanged(int batteryPercent) {
        }

        default void onBatteryTemperatureChanged(float preBatteryTemperature, float batteryTemperature) {
        }

        default void onBatteryChanged(float batteryPercent, float temperatureCelsius) {
        }

        default void onConnectionChanged() {
        }

        default void onChargeStateChanged(int state) {
        }
    }

    private static BatteryMonitor instance;

    public final List<BatteryListener> listeners = new ArrayList<>();
    public int batteryLevel = -1;
    public int currentLevel = -1;
    public float temperature;
    private int plugged = -1;
    private int status;
    private int chargeState = ChargeState.DISCHARGING;
    private int monitorCount;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryChanged(intent);
        }
    };

    public static synchronized BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    public static void start() {
        getInstance().startMonitoring();
    }

    public void addListener(BatteryListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** Each start needs one stop; the receiver goes away with the last stop. */
    public synchronized void startMonitoring() {
        if (monitorCount++ == 0) {
            Intent sticky = AppContext.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onBatteryChanged(sticky);
            }
        }
    }

    public synchronized void stopMonitoring() {
        if (monitorCount > 0 && --monitorCount == 0) {
            AppContext.getContext().unregisterReceiver(receiver);
        }
    }

    public boolean isCharging() {
        return plugged > 0;
    }

    public ChargingState getChargingState() {
        if (!isCharging()) {
            return ChargingState.DISCHARGING;
        }
        return status == BatteryManager.BATTERY_STATUS_FULL || batteryLevel >= 100 ? ChargingState.FULL : ChargingState.CHARGING;
    }

    public int getChargeState() {
        return chargeState;
    }

    void onBatteryChanged(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int level = rawLevel < 0 || scale <= 0 ? batteryLevel : rawLevel * 100 / scale;
        float newTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        int newPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        boolean levelChanged = level != batteryLevel;
        boolean temperatureChanged = newTemperature != temperature;
        boolean connectionChanged = plugged >= 0 && (newPlugged > 0) != (plugged > 0);
        float previousTemperature = temperature;
        batteryLevel = level;
        currentLevel = level;
        temperature = newTemperature;
        plugged = newPlugged;

        int newChargeState;
        if (newPlugged == 0) {
            newChargeState = ChargeState.DISCHARGING;
        } else if (status == BatteryManager.BATTERY_STATUS_FULL || level >= 100) {
            newChargeState = ChargeState.STOPPED;
        } else if (newPlugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            newChargeState = ChargeState.WIRELESS;
        } else {
            newChargeState = level >= 80 ? ChargeState.FULL : ChargeState.CHARGING;
        }
        boolean chargeStateChanged = newChargeState != chargeState;
        chargeState = newChargeState;

        List<BatteryListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BatteryListener listener : copy) {
            listener.onBatteryUpdate();
            listener.onBatteryChanged(level, newTemperature);
            if (levelChanged) {
                listener.onBatteryLevelChanged(level);
            }
            if (temperatureChanged) {
                listener.onBatteryTemperatureChanged(previousTemperature, newTemperature);
            }
            if (connectionChanged) {
                listener.onConnectionChanged();
            }
            if (chargeStateChanged) {
                listener.onChargeStateChanged(newChargeState);
            }
        }
    }
}
