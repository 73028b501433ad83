package com.tormerio.device.monitor.usage.query;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalvevan.cleaner.fast.power.AppUsageMonitorController;
import com.dalvevan.cleaner.fast.power.MobileDataMonitor;
import com.dalvevan.cleaner.fast.power.UsageStore;

/**
 * Front of the usage monitors: call() starts them, query() reads per-app mobile data from the
 * usage database.
 */
public class AppUsageProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        switch (method) {
            case "START_MOBILE_STEAL_MONITOR":
                MobileDataMonitor.SingletonHolder.getInstance().setDataStealEnabled(true);
                return null;
            case "START_APP_MONITOR":
                AppUsageMonitorController.setEnabled(true);
                AppUsageMonitorController.InstanceHolder.getInstance().startMonitoring();
                return null;
            case "START_MOBILE_MONITOR":
                MobileDataMonitor.SingletonHolder.getInstance().startMonitoring();
                return null;
            case "START_MOBILE_THRESHOLD":
                MobileDataMonitor.SingletonHolder.getInstance().setThreshold(extras.getInt("startDateInMonth"), extras.getLong("thresholdBytes"));
                return null;
            case "GET_MOBILE_USAGE_TOTAL":
                Bundle result = new Bundle();
                result.putLong("GET_MOBILE_USAGE_TOTAL", getMobileUsageTotal(extras.getLong("startTime"), extras.getLong("endTime")));
                return result;
            default:
                return super.call(method, arg, extras);
        }
    }

    private static long getMobileUsageTotal(long startTime, long endTime) {
        try (Cursor cursor = UsageStore.getInstance().getReadableDatabase().rawQuery(
                "SELECT SUM(mobile_bytes) FROM mobile_usage WHERE datetime BETWEEN ? AND ?",
                new String[]{String.valueOf(startTime), String.valueOf(endTime)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * "query_app_mobile_usage": the selection continues the inner per-app sum (it starts with AND
     * and closes the subquery); columns package_name, mobileUsage, isSystemApp.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"query_app_mobile_usage".equals(uri.getLastPathSegment())) {
            return null;
        }
        return UsageStore.getInstance().getReadableDatabase().rawQuery(
                "SELECT * FROM (SELECT package_name, SUM(mobile_bytes) AS mobileUsage, MAX(is_system_app) AS isSystemApp"
                        + " FROM mobile_usage WHERE 1=1" + (selection == null ? " GROUP BY package_name)" : selection),
                selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
