/*
 * Reacts to session start and end broadcasts by starting or stopping junk handling. On session
 * start it triggers a cache scan on JunkCacheManager, then starts JunkService through
 * HandlerFactory. On session end it only stops JunkService. Intents with no action are ignored.
 */
package com.tormerio.device.clean.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvevan.cleaner.fast.power.HandlerFactory;
import com.dalvevan.cleaner.fast.power.JunkCacheManager;
import com.tormerio.device.clean.junk.service.JunkService;

public class JunkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action returns before the switch, which would throw on a null
        // string.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START":
                JunkCacheManager cacheManager = JunkCacheManager.Holder.getInstance();
                // Scan directly on the main thread, otherwise post to the current looper
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    cacheManager.scanCache();
                } else {
                    // The scan runs later on this thread's looper, after the receiver returns,
                    // while the service start below still happens now.
                    new Handler(Looper.myLooper()).post(new JunkCacheManager.ScanCacheRunnable(cacheManager));
                }
                Intent junkServiceIntent = new Intent(context, JunkService.class);
                // The service is started after the scan is triggered, whether the scan ran inline
                // or was posted.
                HandlerFactory.startService(context, junkServiceIntent);
                break;
            case "hs.app.session.SESSION_END":
                Intent junkServiceIntent1 = new Intent(context, JunkService.class);
                // Session end only stops the service; it does not cancel a scan already posted.
                HandlerFactory.stopService(context, junkServiceIntent1);
                break;
            default:
        }
    }
}
