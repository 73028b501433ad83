package com.tormerio.device.permanent;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvevan.cleaner.fast.power.PermanentUtils;

/**
 * The keep-alive service. It runs in the foreground with the notification that the app's callback
 * (PermanentUtils.keepAliveService) builds, and in the background while the callback builds none.
 */
public class PermanentService extends Service {
    private static PermanentService instance;

    /** The app's side: a() the notification or null, b() its id, c() told when the service starts. */
    public interface a {
        Notification a();

        int b();

        void c();
    }

    /** Shows the callback's current notification, or leaves the foreground when it builds none. */
    public static void refresh() {
        PermanentService service = instance;
        if (service != null) {
            service.showNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (PermanentUtils.keepAliveService != null) {
            PermanentUtils.keepAliveService.c();
        }
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification() {
        a callback = PermanentUtils.keepAliveService;
        Notification notification = callback == null ? null : callback.a();
        if (notification != null) {
            startForeground(callback.b(), notification);
        } else {
            stopForeground(true);
        }
    }
}
