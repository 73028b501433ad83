package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;

/**
 * Runs the notification organizer: it is switched on when the app has notification access and the
 * organizer switch is on; start binds the listener; the permission hint tells the user which
 * switch to turn on in the system settings.
 */
public final class OrganizerScheduler {

    private OrganizerScheduler() {
    }

    public static boolean isSwitchedOn() {
        return NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext())
                && NotificationCounter.isOrganizerEnabled();
    }

    public static boolean isEnabled() {
        return isSwitchedOn();
    }

    /** Asks the system to bind the listener now that access is granted. */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationListenerService.requestRebind(new ComponentName(context, OrganizerListenerService.class));
        }
    }

    /** Without access no listener is bound, so there is nothing to stop. */
    public static void stop() {
        Logger.d("OrganizerScheduler", "waiting for notification access");
    }

    public static void showPermissionHint(Context context) {
        FloatWindowManager.getInstance().showHint(context, context.getString(R.string.organizer_permission_hint), 1002);
    }

    public static void showPermissionHint() {
        showPermissionHint(AppContext.getContext());
    }

    public static void createPermissionHintTip() {
        showPermissionHint();
    }

    public static void schedulePolling() {
        showPermissionHint();
    }

    public static void onSwitchOnRequested() {
        showPermissionHint();
    }
}
