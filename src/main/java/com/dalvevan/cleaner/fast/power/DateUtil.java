/*
 * Computes monthly cycles that start at midnight on a chosen day of the month, clamped to the
 * month's last day when the month is shorter, and formats timestamps as year/month/day.
 * getCycleRanges builds on getCycleStart to step back one cycle at a time.
 */
package com.dalvevan.cleaner.fast.power;

import android.util.Pair;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DateUtil {
    /**
     * Returns midnight of the latest cycle day strictly before startTime. With cycleStartDate 15,
     * an afternoon on the 20th gives the 15th, but exactly midnight on the 15th gives the previous
     * month's 15th. With cycleStartDate 31 in a 30-day month, the 30th is used.
     */
    public static long getCycleStart(long startTime, int cycleStartDate) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The value is discarded; the get makes Calendar recompute its fields after the sets
        // above, before the month length is read.
        calendar.get(Calendar.MILLISECOND);
        calendar.set(Calendar.DATE, Math.min(cycleStartDate, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (calendar.getTimeInMillis() >= startTime) {
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, Math.min(cycleStartDate, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        return calendar.getTimeInMillis();
    }

    public static String formatDate (long timestamp) {
        GregorianCalendar gc = new GregorianCalendar ();
        gc.setTimeInMillis (timestamp);

        int year = gc.get (Calendar.YEAR);
        // Calendar months are zero-based, hence the +1. There is no zero padding, so the fifth of
        // March prints as year/3/5.
        int month = gc.get (Calendar.MONTH) + 1;
        int day = gc.get (Calendar.DAY_OF_MONTH);

        StringBuilder builder = new StringBuilder ();
        builder.append (year).append ("/");
        builder.append (month).append ("/");
        builder.append (day);

        return builder.toString ();
    }

    /**
     * With count 0 the result is the cycle holding startTime, ending one millisecond before the
     * next cycle day strictly after it. Each loop step moves one cycle back: with cycleStartDate
     * 15, a time on the 20th and count 1, the range runs from the previous month's 15th to one
     * millisecond before this month's 15th.
     */
    public static Pair<Long, Long> getCycleRanges(long startTime, int count, int cycleStartDate) {
        long endTime = startTime;
        startTime = DateUtil.getCycleStart(startTime, cycleStartDate);

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(endTime);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.getTimeInMillis();
        calendar.set(Calendar.DATE, Math.min(cycleStartDate, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (calendar.getTimeInMillis() <= endTime) {
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, Math.min(cycleStartDate, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        long nextCycleStart = calendar.getTimeInMillis() - 1;
        long endMillis = nextCycleStart;
        long startMillis = startTime;
        for (int i = 0; i < count; i++) {
            endMillis = startMillis - 1;
            startMillis = DateUtil.getCycleStart(startMillis, cycleStartDate);
        }

        return new Pair<Long, Long>(startMillis, endMillis);
    }
}
