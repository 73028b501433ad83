/*
 * Formats charging times for the report screen. A duration becomes days, hours and minutes in a
 * localized string. A clock time gets a month.day suffix when it falls on another day of the
 * month.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.Calendar;

public final class TimeFormatter {

    public static String formatDuration(long durationMillis) {
        long totalSeconds = durationMillis / 1000L;
        long totalMinutes = totalSeconds / 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        long days = hours / 24L;
        hours %= 24;

        // The days argument is prefixed with the digits 1000500000 so that it can be found in the
        // localized text. Days, hours and minutes come from whole-minute division; for example,
        // 90061000 ms gives 1 day, 1 hour and 1 minute.
        String duration = AppContext.get().getString(R.string.f1, 1000500000 + String.valueOf(days),
                String.valueOf(hours), String.valueOf(minutes));
        // With zero days, the marked number and the non-digit text after it are cut out. If the
        // text were "10005000000d 2h 5m", the result would be "2h 5m". Otherwise only the marker
        // digits are removed.
        if (days == 0) {
            for (int i = 0; i < duration.length(); ++i) {
                if (duration.startsWith("1000", i)) {
                    int startIndex = i - 1;
                    while (startIndex >= 0 && isDigit(duration.charAt(startIndex))) {
                        --startIndex;
                    }
                    int endIndex = i;
                    while (endIndex < duration.length() && isDigit(duration.charAt(endIndex))) {
                        ++endIndex;
                    }
                    while (endIndex < duration.length() && !isDigit(duration.charAt(endIndex))) {
                        ++endIndex;
                    }
                    return duration.substring(0, startIndex + 1) + duration.substring(endIndex, duration.length());
                }
            }
        }
        duration = duration.replace("1000500000", "");
        return duration;
    }

    private static boolean isDigit(char charAt) {
        return charAt >= '0' && charAt <= '9';
    }

    /**
     * Uses a 24-hour clock with minutes padded to two digits, e.g. 9:05. The "(month.day)" suffix
     * is added when the day of month differs from today's, and only the day of month is compared.
     */
    static String formatTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        StringBuilder timeBuilder = new StringBuilder();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        timeBuilder.append(hour).append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(minute);
        Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTimeInMillis(System.currentTimeMillis());
        int dayInSystem = systemCalendar.get(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day != dayInSystem) {
            timeBuilder.append("(");
            timeBuilder.append(calendar.get(Calendar.MONTH) + 1).append(".").append(day);
            timeBuilder.append(")");
        }
        return timeBuilder.toString();
    }

}
