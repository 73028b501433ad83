package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * The signature permission (declared in the manifest, held by the app) that senders of the app's
 * own broadcasts must hold.
 */
public final class ReceiverPermissions {
    private ReceiverPermissions() {
    }

    public static String getPermission(Context context) {
        return context.getPackageName() + ".permission.BROADCAST";
    }
}
