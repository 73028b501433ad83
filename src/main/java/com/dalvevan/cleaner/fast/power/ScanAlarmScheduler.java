package com.dalvevan.cleaner.fast.power;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class ScanAlarmScheduler {
    /**
     * Mode 0 cancels the alarm. Any other mode sets a repeating broadcast to ScanAlarmReceiver
     * every hour from 9:50 today. If 9:50 has already passed, the first alarm fires at once.
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0.
     */
    public static void scheduleDailyScan(Context context, int scanFrequencyMode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, ScanAlarmReceiver.class);
            PendingIntent alarmAction = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (scanFrequencyMode == 0) {
                alarmManager.cancel(alarmAction);
            } else {
                ScanPreferences.saveLaunchScanDate();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                calendar.set(Calendar.MINUTE, 50);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, alarmAction);
            }
        }
    }
}
