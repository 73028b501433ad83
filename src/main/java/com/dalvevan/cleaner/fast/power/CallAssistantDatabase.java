/*
 * Opens the SQLite file CallAssistant.db at schema version 1 and creates one table keyed by phone
 * number, with a text spam flag and an integer count. SpamCallProvider reads and writes the table
 * through the package-visible name constants below.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CallAssistantDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "CallAssistant.db";

    static final String SPAM_CALL_TABLE_NAME = "SpamCallInfo";
    static final String TEL_NUM = "tel_num";
    static final String IS_SPAM = "is_spam";
    static final String SPAM_COUNT = "mark_spam_count";

    public CallAssistantDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The phone number is the primary key, so the provider's replace call overwrites an
        // existing row for the same number instead of adding a second one.
        String spamCallInfoSql = "CREATE TABLE IF NOT EXISTS " + SPAM_CALL_TABLE_NAME + " ("
                + TEL_NUM + " TEXT NOT NULL PRIMARY KEY, "
                + IS_SPAM + " TEXT, "
                + SPAM_COUNT + " INTEGER)";

        db.execSQL(spamCallInfoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
