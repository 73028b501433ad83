package com.dalvevan.cleaner.fast.power;

import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of a ContentProvider of this app. A provider that is missing or fails answers
 * null, which callers read as "no reply".
 */
public final class ProviderClient {

    private ProviderClient() {
    }

    public static Bundle call(Uri uri, String method, Bundle extras) {
        try {
            return AppContext.getContext().getContentResolver().call(uri, method, null, extras);
        } catch (Exception e) {
            Logger.log("ProviderClient", "call " + method + " on " + uri + " failed: " + e);
            return null;
        }
    }

    public static Bundle callMethod(Uri uri, String method, Bundle extras) {
        return call(uri, method, extras);
    }
}
