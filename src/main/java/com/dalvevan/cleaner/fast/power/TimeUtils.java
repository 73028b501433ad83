package com.dalvevan.cleaner.fast.power;

import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Day arithmetic in local time.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Local midnight of the day of time. */
    public static long getDayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    public static boolean inSameDay(long a, long b) {
        return isSameDay(a, b);
    }

    public static boolean isToday(long time) {
        return isSameDay(System.currentTimeMillis(), time);
    }

    public static boolean isSameTime(long a, long b) {
        return a == b;
    }

    /** Whole days from time to now; negative for a time in the future. */
    public static int daysSince(long time) {
        return (int) ((System.currentTimeMillis() - time) / DateUtils.DAY_IN_MILLIS);
    }
}
