/*
 * Holds the start time, start level and end time of one charge. ChargingReportScheduler fills
 * these fields in, createReport turns them into a ChargingStats, and reset zeroes all three.
 */
package com.dalvevan.cleaner.fast.power;

public final class ChargingSession {

    public long startTime;

    public long endTime;

    public int startLevel;

    public final ChargingStats createReport(long endTime, int endPercentage) {
        return new ChargingStats(this.startTime, this.startLevel, endTime, endPercentage, this.endTime);
    }

    public final void reset() {
        this.startTime = 0L;
        this.endTime = 0L;
        this.startLevel = 0;
    }

    @Override
    public final String toString() {
        return "chargingTime = " + (System.currentTimeMillis() - this.startTime);
    }

}
