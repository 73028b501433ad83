/*
 * Runs one Wi-Fi scan at a time and reports to a single listener, either the scan results or a
 * timeout after 10 seconds, whichever comes first. The public a(listener) captures the app context
 * and the caller's looper. It then posts the timeout runnable and registers the scan-results
 * receiver on a Handler for that looper, so both callbacks run on that thread. Each callback first
 * captures what it needs, then calls f(), which removes the timeout, unregisters the receiver and
 * clears the shared static state, so the listener is called at most once per scan. The last result
 * list stays in g for later reads.
 */
package com.inmobi.signals.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.signals.p;

import java.util.ArrayList;
import java.util.List;

public class c {
    private static final String a_10 = c.class.getSimpleName();
    /**
     * Non-null while a scan is pending, and it doubles as the guard that refuses a second
     * concurrent scan.
     */
    private static Handler d = null;
    @SuppressLint({"StaticFieldLeak"})
    private static Context b_3 = null;
    private static a c_3 = null;
    /**
     * Last completed scan results; null until the first scan finishes.
     */
    private static List<com.inmobi.signals.b.a> g;
    private static final IntentFilter f = new IntentFilter("android.net.wifi.SCAN_RESULTS");
    /**
     * Tracks whether the receiver is registered, so f() unregisters it only once.
     */
    private static boolean e = false;
    private static Runnable h = new Runnable() {
        public final void run() {
            // The listener is read before f() nulls it.
            a listener = c.c_3;
            c.f();
            if (listener != null) {
                listener.a();
            }
        }
    };
    @SuppressLint({"WifiManagerPotentialLeak", "MissingPermission"})
    private static final BroadcastReceiver i = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            a listener = c.c_3;
            // b_3 is read before f() sets it to null.
            WifiManager wifiManager = (WifiManager) c.b_3.getSystemService("wifi");
            c.f();
            if (listener != null && wifiManager != null) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                int wifiFlags = p.a().a_10.a.j;
                boolean isFlagClear = b.a(wifiFlags);
                boolean hasFlag = b.a(wifiFlags, 1);
                List results = new ArrayList();
                if (scanResults != null) {
                    for (ScanResult scanResult : scanResults) {
                        // The same _nomap and SSID-omission rules as b apply; scan entries carry
                        // no IP address.
                        if (!b.a(isFlagClear, scanResult.SSID)) {
                            com.inmobi.signals.b.a wifiScanResult;
                            if (scanResult != null) {
                                wifiScanResult = new com.inmobi.signals.b.a();
                                wifiScanResult.a = b.a(scanResult.BSSID);
                                wifiScanResult.b = hasFlag ? null : scanResult.SSID;
                                wifiScanResult.c = scanResult.level;
                            } else {
                                wifiScanResult = null;
                            }
                            results.add(wifiScanResult);
                        }
                    }
                }
                // The stored list and the one handed to the listener are the same object.
                c.g = results;
                listener.a(c.g);
            }
        }
    };

    /**
     * b_3 must be set before the private call, because receiver registration uses it.
     */
    public static boolean a(a listener) {
        b_3 = com.inmobi.commons.a.a.b();
        return a(Looper.myLooper(), listener);
    }

    public static List<com.inmobi.signals.b.a> a() {
        return g;
    }

    @SuppressLint({"MissingPermission"})
    private static synchronized boolean a(Looper looper, a listener) {
        boolean startScan;
        if (d != null) {
            startScan = false;
        } else {
            Context context = com.inmobi.commons.a.a.b();
            if (context == null) {
                startScan = false;
            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                    startScan = false;
                } else {
                    // Listener and handler are set before the receiver is registered, so a
                    // callback always finds them.
                    c_3 = listener;
                    d = new Handler(looper);
                    // report a timeout if no scan results arrive within 10 seconds
                    d.postDelayed(h, 10000);
                    if (!e) {
                        e = true;
                        // Passing d as the scheduler delivers onReceive on the same looper as the
                        // timeout.
                        b_3.registerReceiver(i, f, null, d);
                    }
                    startScan = wifiManager.startScan();
                }
            }
        }
        return startScan;
    }

    /**
     * Does nothing unless a scan is pending, so repeated calls from both callbacks are harmless.
     */
    private static synchronized void f() {
        if (d != null) {
            d.removeCallbacks(h);
            if (e) {
                e = false;
                try {
                    b_3.unregisterReceiver(i);
                } catch (IllegalArgumentException e) {
                    // receiver was already unregistered
                }
            }
            // Clearing d lets the next a(listener) start a new scan.
            d = null;
            c_3 = null;
            b_3 = null;
        }
    }

    /**
     * a(list) receives scan results and a() signals the timeout.
     */
    public interface a {
        void a(List<com.inmobi.signals.b.a> list);

        void a();
    }
}
