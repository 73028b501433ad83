package com.dalvevan.cleaner.fast.power;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.List;

/**
 * The usage database: per-app usage samples (usage_daily_transaction with package_info) and
 * per-app mobile data (mobile_usage), plus the last traffic counter of each app
 * (traffic_snapshot) from which the mobile data of a period is computed.
 */
public final class UsageStore extends SQLiteOpenHelper {
    private static UsageStore instance;

    /**
     * The state of the device when a collection was asked for.
     */
    public static final class UsageExtraInfo {
        public final boolean isBackground;
        public final boolean isMobileOnly;
        public boolean isFirstReport;

        public UsageExtraInfo(boolean isBackground, boolean isMobileOnly) {
            this.isBackground = isBackground;
            this.isMobileOnly = isMobileOnly;
        }
    }

    private UsageStore() {
        super(AppContext.getContext(), "app_usage.db", null, 1);
    }

    public static synchronized UsageStore getInstance() {
        if (instance == null) {
            instance = new UsageStore();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE package_info (pid INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE usage_daily_transaction (pid INTEGER, datetime INTEGER, memory_usage REAL,"
                + " cpu_time INTEGER, traffic_data INTEGER, wake_lock INTEGER)");
        db.execSQL("CREATE TABLE mobile_usage (package_name TEXT, mobile_bytes INTEGER, is_background INTEGER,"
                + " is_system_app INTEGER, datetime INTEGER)");
        db.execSQL("CREATE TABLE traffic_snapshot (package_name TEXT PRIMARY KEY, bytes INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Weight sum of the usage kinds PackageScoreQuery scores: memory 1, CPU 1, traffic 2, wake
     * locks 1, each counted only where it can be measured.
     */
    public static int getWeightBase() {
        return 1 + (AppUsageInfoProcessor.isCpuEnabled() ? 1 : 0)
                + (AppUsageInfoProcessor.isTrafficEnabled() ? 2 : 0)
                + (AppUsageInfoProcessor.isWakeLockEnabled() ? 1 : 0);
    }

    private long packageId(SQLiteDatabase db, String packageName) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        db.insertWithOnConflict("package_info", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor cursor = db.rawQuery("SELECT pid FROM package_info WHERE package_name = ?", new String[]{packageName})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /**
     * One sample per app: h as its time in use, i as its traffic.
     */
    public synchronized void insertAppUsageData(List<HSAppUsageInfo> infos) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (HSAppUsageInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("pid", packageId(db, info.getPackageName()));
                values.put("datetime", now);
                values.put("memory_usage", 0f);
                values.put("cpu_time", info.h);
                values.put("traffic_data", info.i);
                values.put("wake_lock", 0);
                db.insert("usage_daily_transaction", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets each app's h to the bytes it used since its last stored counter (i is the counter now).
     */
    public synchronized void calTrafficData(List<HSAppUsageInfo> infos) {
        SQLiteDatabase db = getReadableDatabase();
        for (HSAppUsageInfo info : infos) {
            try (Cursor cursor = db.rawQuery("SELECT bytes FROM traffic_snapshot WHERE package_name = ?", new String[]{info.getPackageName()})) {
                if (cursor.moveToFirst()) {
                    long last = cursor.getLong(0);
                    // A counter below the stored one means the device restarted and counts anew.
                    info.h = info.i >= last ? info.i - last : info.i;
                }
            }
        }
    }

    /**
     * Stores each app's mobile bytes of this period (h) and its counter (i) for the next period.
     */
    public synchronized void insertMobileUsage(List<HSAppUsageInfo> infos, UsageExtraInfo event) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (HSAppUsageInfo info : infos) {
                if (info.h > 0) {
                    ContentValues values = new ContentValues();
                    values.put("package_name", info.getPackageName());
                    values.put("mobile_bytes", info.h);
                    values.put("is_background", event != null && event.isBackground ? 1 : 0);
                    values.put("is_system_app", SystemAppFilter.isSystemApp(info.getPackageName()) ? 1 : 0);
                    values.put("datetime", now);
                    db.insert("mobile_usage", null, values);
                }
                ContentValues snapshot = new ContentValues();
                snapshot.put("package_name", info.getPackageName());
                snapshot.put("bytes", info.i);
                db.insertWithOnConflict("traffic_snapshot", null, snapshot, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Tells observers of the usage provider that new data is stored.
     */
    public void onUsageCollected() {
        AppContext.getContext().getContentResolver().notifyChange(ProviderUris.getUri(AppUsageProvider.class), null);
    }

    public synchronized void release() {
        close();
    }
}
