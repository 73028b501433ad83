package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.database.ContentObserver;

public final class ContentObserverUtils {
    private ContentObserverUtils() {
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
