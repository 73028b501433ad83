/*
 * SQLite cache of per-app scan results, opened through a single lazily created instance. Rows are
 * unique per pair of package name and APK code, and an index on package name serves lookups.
 * fillFromDatabase copies a cached danger level and virus name into the given info when both
 * package and APK code match, and it refreshes that row's scan time. EngineUpdateCallback empties
 * the table after an engine update, so every app is scanned again.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * 定义安全信息数据库
 */
public final class SecurityInfoDatabase extends SQLiteOpenHelper {

    public static SecurityInfoDatabase getInstance() {
        return InstanceHolder.INSTANCE_SECURITY_INFO_DATABASE;
    }

    private SecurityInfoDatabase() {
        // Schema version 1; onUpgrade has no upgrade steps.
        super(AppContext.get(), "SecurityData.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // DANGER_LEVEL is -1 for rows inserted without one, and the unique constraint lets a
        // package keep one row per APK code.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "APP_INFO" + " (" +
                "APP_INFO_ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "PACKAGE_NAME" + " TEXT, " +
                "APK_CODE" + " TEXT, " +
                "DANGER_LEVEL" + " INTEGER DEFAULT -1, " +
                "VIRUS_NAME" + " TEXT, " +
                "DATE_TIME" + " LONG, " +
                "CONSTRAINT " + "PACKAGE_NAME_UNIQUE" + " UNIQUE (" + "PACKAGE_NAME" + " , " + "APK_CODE" + "))");
        db.execSQL(sb.append("CREATE INDEX IF NOT EXISTS ").append("APP_INFO").append("_").append("PACKAGE_NAME").
                append("_index ON ").append("APP_INFO").append("(").append("PACKAGE_NAME").append(");").toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 从缓存中读取扫描结果并刷新扫描时间
    public final boolean fillFromDatabase(HSSecurityInfo info) {
        boolean found = false;

        String selectQuery = "SELECT " +
                "APP_INFO_ID" + "," + "DANGER_LEVEL" + "," + "VIRUS_NAME" +
                " FROM " + "APP_INFO" + " WHERE " + "PACKAGE_NAME" + "=?";
        String packageName = String.valueOf(info.getPackageName());
        Cursor cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{packageName});
        try {
            // No row for the package returns false.
            if (!cursor.moveToNext()) {      // first time to scan
                found = false;

            } else {
                // The first cursor is closed before the variable is reused, because the finally
                // block only closes the second one.
                cursor.close();
                // Example: a row with APK code A exists but the info has code B, so the narrowed
                // query finds nothing and the method returns false, as it does for an unscanned
                // app.
                selectQuery += " AND " + "APK_CODE" + "=?";
                cursor = getReadableDatabase().rawQuery(selectQuery,
                        new String[]{packageName, String.valueOf(info.getApkCode())});
                if (!cursor.moveToNext()) {   // already scan but changed
                    found = false;
                } else {
                    int id = cursor.getInt(cursor.getColumnIndex("APP_INFO_ID"));
                    info.dangerLevel = cursor.getInt(cursor.getColumnIndex("DANGER_LEVEL"));
                    info.virusName = cursor.getString(cursor.getColumnIndex("VIRUS_NAME"));

                    ContentValues values = new ContentValues();
                    // The scan time is stored in seconds, e.g. 5250 ms becomes 5.
                    values.put("DATE_TIME", System.currentTimeMillis() / 1000);

                    getWritableDatabase().update("APP_INFO", values, "APP_INFO_ID" + "=?", new String[]{String.valueOf(id)});   // update last scan time
                    found = true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception during the lookup makes the method return true.
            found = true;
        } finally {
            try {
                cursor.close();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return found;
    }

    // 计算静态内部类只有在第一次使用才加载使用
    static final class InstanceHolder {
        // 静态块，,只在类第一次加载的时候执行，且执行一次, 即只有在 第一次调用 SecurityInfoDatabase.getInstance() 时执行一次
        private static final SecurityInfoDatabase INSTANCE_SECURITY_INFO_DATABASE = new SecurityInfoDatabase();
    }
}
