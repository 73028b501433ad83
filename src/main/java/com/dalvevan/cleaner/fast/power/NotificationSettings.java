package com.dalvevan.cleaner.fast.power;

public final class NotificationSettings {
    public static boolean isNotificationEnabled() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_report").getBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", true);
    }
}
