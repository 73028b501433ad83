/*
 * Holds one charging session as five fixed values: start and end times, start and end battery
 * levels, and when overcharging began. The getters compute the session duration, the percentage
 * gained and the time spent overcharging from these values.
 */
package com.dalvevan.cleaner.fast.power;

import java.io.Serializable;

public final class ChargingStats implements Serializable {

    final long startTime;
    private final int startPercentage;
    final long endTime;
    final int endPercentage;
    final long overChargingStartTime;

    ChargingStats(long startTime, int startPercentage, long endTime, int endPercentage, long overChargingStartTime) {
        this.startTime = startTime;
        this.startPercentage = startPercentage;
        this.endTime = endTime;
        this.endPercentage = endPercentage;
        this.overChargingStartTime = overChargingStartTime;
    }

    public final long getOverChargingDuration() {
        // An overChargingStartTime of 0 means no overcharging was recorded, so the result is 0.
        // For example, endTime 9000 with overcharging from 6000 gives 3000.
        return overChargingStartTime != 0 ? (endTime - overChargingStartTime) : 0;
    }

    public final int getChargingPercentage() {
        // The result is clamped at 0, so going from 80 to 75 reports 0 instead of -5, while going
        // from 20 to 80 reports 60.
        return endPercentage - startPercentage < 0 ? 0 : endPercentage - startPercentage;
    }

    public final long getChargingDuration() {
        return endTime - startTime;
    }

    @Override
    public final String toString() {
        return "getOverChargingDuration = " + getOverChargingDuration() + "\n"
                + "getChargingPercentage = " + getChargingPercentage() + "\n"
                + "getChargingDuration = " + getChargingDuration();
    }
}
