/*
 * Static access to the security-report notification switch, which is stored in the
 * optimizer_security_report preferences and defaults to on. It also passes the organizer flag and
 * the provider Uri through to NotificationCounter.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.net.Uri;

public final class NotificationSettings {
    public static boolean isNotificationEnabled() {
        // Reads the same key that SecuritySettingActivity writes and returns true while the key
        // has never been stored.
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_report").getBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", true);
    }

    /** The organizer switch, set when the user asks for the organizer from its guide. */
    public static void setRequestPending(boolean pending) {
        NotificationCounter.setOrganizerEnabled(pending);
    }

    public static boolean isRequestPending() {
        return NotificationCounter.isOrganizerEnabled();
    }

    public static Uri getProviderUri(Context context) {
        return NotificationCounter.getUri(context);
    }
}
