package com.dalvevan.cleaner.fast.power;

import android.os.SystemClock;

/**
 * A simple utility class for augmenting values with timestamps.
 */
public final class TimestampedValue<T> {
    public final T value;
    public long timestampMillis;

    public TimestampedValue(T value) {
        this.value = value;
        // Uptime does not advance during deep sleep, so ages measured against it exclude sleep.
        timestampMillis = SystemClock.uptimeMillis();
    }
}
