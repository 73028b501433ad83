package com.dalvevan.cleaner.fast.power;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.permanent.PermanentService;

/**
 * Settings of the keep-alive service, set before init(), which starts it.
 */
public final class PermanentUtils {
    public static boolean keepAliveByAssistantProcess;
    public static boolean keepAliveByNativeProcess;
    public static boolean keepAliveByAccountSync;
    public static boolean keepAliveByJobSchedule;
    public static boolean keepAliveByOreoService;
    public static boolean keepAliveByForegroundActivity;
    public static boolean keepAliveByWakeApp;
    public static boolean wakeAppByActivity;
    public static String keepAliveFeedbackUrl;
    public static PermanentService.a keepAliveService;

    private PermanentUtils() {
    }

    /**
     * Starts the keep-alive service; from API 26, as a foreground service while the callback has a
     * notification for it.
     */
    public static void init() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, PermanentService.class);
        try {
            if (Build.VERSION.SDK_INT >= 26 && keepAliveByOreoService && keepAliveService != null
                    && keepAliveService.a() != null) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            Logger.error("libDevice", "PermanentService start failed: " + e.getMessage());
        }
    }

    /**
     * Posts the callback's notification again, or removes it when the callback builds none. The
     * callback runs later on the main thread, as the service does it, so a caller that is still
     * being built (the notification toggle) is not asked for its notification.
     */
    public static void refreshNotification() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keepAliveService == null) {
                    return;
                }
                NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = keepAliveService.a();
                if (notification != null) {
                    manager.notify(keepAliveService.b(), notification);
                } else {
                    manager.cancel(keepAliveService.b());
                }
                PermanentService.refresh();
            }
        });
    }
}
