package com.tormerio.device.clean.junk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvevan.cleaner.fast.power.JunkCacheManager;

/**
 * Runs while the app's session lasts (JunkBroadcastReceiver starts and stops it), so the process
 * keeps the junk found at the session start; when the session ends the found junk is dropped.
 */
public class JunkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JunkCacheManager.Holder.getInstance().clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
