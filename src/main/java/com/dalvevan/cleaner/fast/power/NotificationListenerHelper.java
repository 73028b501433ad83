/*
 * Turns on notification counting and the organizer schedule once notification-listener access is
 * granted. If access is missing, it opens the system settings screen and polls until access is
 * granted or a timeout passes. ensureListenerEnabled checks access and, when it is missing, arms a
 * shared static Handler with two messages. Message 100 re-checks access every second and resends
 * itself until access is granted. Message 101 fires after two minutes and removes any pending 100,
 * which ends the poll.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public final class NotificationListenerHelper {


    public static void ensureListenerEnabled(Context context) {
        if (NotificationListenerChecker.isNotificationListenerEnabled(context)) {
            NotificationCounter.setListening(true);
            OrganizerScheduler.start(context);
        } else {
            try {
                Intent jumpIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(jumpIntent);
                // The schedule is stopped only if the settings screen opened without throwing; if
                // startActivity fails, the catch logs it and the poll below still starts.
                OrganizerScheduler.stop();
            } catch (Exception e) {
                Logger.log("permission notification controler", "start system setting error!");
            }
            // Poll every second for the permission and stop polling after two minutes
            pollHandler.removeMessages(100);
            // Both message kinds are removed before being sent again, so a repeated call restarts
            // the poll without leaving a second chain or an older timeout that would end the new
            // poll early.
            pollHandler.removeMessages(101);
            pollHandler.sendEmptyMessageDelayed(100, 1000);
            pollHandler.sendEmptyMessageDelayed(101, 120 * 1000);
        }
    }


    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that initializes
     * this class, and handleMessage runs there. Once access is found, 100 is not resent; a later
     * 101 then has nothing to remove.
     */
    private static Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    boolean notificationListenerEnabled = NotificationListenerChecker.isNotificationListenerEnabled(AppContext.getContext());
                    if (!notificationListenerEnabled) {
                        sendEmptyMessageDelayed(100, 1000);
                    } else {
                        NotificationCounter.setListening(true);
                        OrganizerScheduler.start(AppContext.getContext());
                    }
                    break;
                case 101:
                    removeMessages(100);
                    break;
                default:
                    break;
            }
        }
    };
}
