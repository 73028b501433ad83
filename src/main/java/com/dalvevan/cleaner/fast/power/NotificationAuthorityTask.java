/*
 * Logs at most one "NotificationAuthority_Enabled" event per day, off the main thread. The time of
 * the last logged event is kept under PREF_KEY_LAST_FLURRY_TIME in the receiver's store.
 */
package com.dalvevan.cleaner.fast.power;

final class NotificationAuthorityTask implements Runnable {
    private final NotificationAuthorityReceiver receiver;

    NotificationAuthorityTask(NotificationAuthorityReceiver thisGuy) {
        receiver = thisGuy;
    }

    @Override
    public final void run() {
        long lastFlurryTime = receiver.prefs.getLong("PREF_KEY_LAST_FLURRY_TIME", 0L);
        boolean isToday = TimeUtils.isToday(lastFlurryTime);
        if (!isToday) {
            boolean isNLEnabled = NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getAppContext());
            if (isNLEnabled) {
                // The negation makes the "NotificationOrganizer_Off" value "true" when
                // NotificationCounter is disabled.
                boolean isNoEnabled = !NotificationCounter.isEnabled();
                Analytics.logEvent("NotificationAuthority_Enabled", "NotificationOrganizer_Off", String.valueOf(isNoEnabled));
                // The time is saved only when an event was logged, so a day with listener access
                // off is checked again at the next session end.
                receiver.prefs.putLong("PREF_KEY_LAST_FLURRY_TIME", System.currentTimeMillis());
            }
        }
    }
}
