package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Handlers for callbacks, and the device state checks the monitors share.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    /** The given handler, or one on this thread's looper (the main looper if it has none). */
    public static Handler getHandler(Handler handler) {
        if (handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler obtain(Handler handler) {
        return getHandler(handler);
    }

    public static Handler create(Handler handler) {
        return getHandler(handler);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True while the phone's data goes over the mobile network. */
    public static boolean isMobileOnly() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** True while the screen is off. */
    public static boolean isBackground() {
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    /** True while music plays, so music players are kept out of a clean. */
    public static boolean isEnabled() {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isMusicActive();
    }

    public static boolean isMusicPlayerAllowed() {
        return isEnabled();
    }

    /** The package of the system settings app. */
    public static String getSettingsPackage() {
        ResolveInfo info = AppContext.getContext().getPackageManager().resolveActivity(new Intent(Settings.ACTION_SETTINGS), 0);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : "com.android.settings";
    }

    /** Starts the service; a start the system refuses (app in background) is logged. */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger.debug("HandlerFactory", "startService failed: " + e);
        }
    }

    public static void stopService(Context context, Intent intent) {
        context.stopService(intent);
    }

    public static void notifyUsageUpdated() {
        Logger.debug("HandlerFactory", "usage updated");
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void release() {
    }
}
