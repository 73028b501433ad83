/*
 * Reads the currently connected Wi-Fi access point into a result object, but only when the shared
 * configuration enables it and the Wi-Fi-state permission is granted. The public a() checks those
 * gates, turns the configured flag word into two booleans and passes them to the private reader.
 * The reader queries WifiManager, drops a network whose SSID ends in _nomap when bit 2 is clear,
 * and leaves out the SSID when bit 1 is set. The MAC-parsing and flag-test helpers are
 * package-visible and are reused by the scanner in c.
 */
package com.inmobi.signals.b;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.inmobi.commons.core.utilities.e;
import com.inmobi.signals.p;
import com.inmobi.signals.q;

public final class b {
    public static a a() {
        if (!com.inmobi.commons.a.a.a() || !e.a(com.inmobi.commons.a.a.b(), "signals", "android.permission.ACCESS_WIFI_STATE")) {
            return null;
        }
        // Both l and a must be set in the signal configuration; otherwise no lookup happens and
        // null is returned.
        q.b signalConfig = p.a().a_10.a;
        if (signalConfig.l && signalConfig.a) {
            int wifiFlags = p.a().a_10.a.j;
            // Example: flags 3 gives a(3) false, so _nomap networks are kept, and a(3, 1) true, so
            // the SSID is left out.
            return a(a(wifiFlags), a(wifiFlags, 1));
        }
        return null;
    }

    private static a a(boolean isFlag3Clear, boolean isFlag1Set) {
        Context context = com.inmobi.commons.a.a.b();
        if (context == null) {
            return null;
        }
        try {
            // Any failure from here on, including a missing service, is reported to the shared
            // error sink and yields null.
            WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            String bssId = wifiInfo.getBSSID();
            String ssId = wifiInfo.getSSID();
            // A missing BSSID or an opted-out _nomap network yields null rather than a result.
            if (bssId == null || a(isFlag3Clear, ssId)) {
                return null;
            }
            a wifiScanResult = new a();
            try {
                wifiScanResult.a = a(bssId);
                // getSSID returns the name wrapped in double quotes when it is valid UTF-8, so the
                // quotes are stripped here.
                if (!(ssId == null || !ssId.startsWith("\"") || !ssId.endsWith("\""))) {
                    ssId = ssId.substring(1, ssId.length() - 1);
                }
                wifiScanResult.b = !isFlag1Set ? ssId : null;
                wifiScanResult.c = wifiInfo.getRssi();
                wifiScanResult.d = wifiInfo.getIpAddress();
                return wifiScanResult;
            } catch (Exception ex) {
                com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(ex));
                // the partly filled result is still handed back
                return wifiScanResult;
            }
        } catch (Exception ex) {
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(ex));
            return null;
        }
    }

    /**
     * Packs six colon-separated hex octets into the low 48 bits, first octet highest. Example:
     * "00:1a:2b:3c:4d:5e" gives 0x001A2B3C4D5E.
     */
    static long a(String address) {
        String[] addrBytes = address.split("\\:");
        byte[] macAddr = new byte[6];
        long value = 0;
        try {
            for (int i = 0; i < 6; i++) {
                macAddr[i] = (byte) Integer.parseInt(addrBytes[i], 16);
            }
            // Masking with 255 undoes the sign extension of bytes above 0x7F before shifting.
            value = (long) (macAddr[5] & 255)
                    | ((long) (macAddr[4] & 255) << 8)
                    | ((long) (macAddr[3] & 255) << 16)
                    | ((long) (macAddr[2] & 255) << 24)
                    | ((long) (macAddr[1] & 255) << 32)
                    | ((long) (macAddr[0] & 255) << 40);
        } catch (NumberFormatException e) {
            // a malformed address yields 0
        }
        return value;
    }

    /**
     * True only when every bit of flag is set in scannerFlags.
     */
    static boolean a(int scannerFlags, int flag) {
        return (scannerFlags & flag) == flag;
    }

    /**
     * True when bit 2 is clear, which turns on the _nomap filtering.
     */
    static boolean a(int scannerFlags) {
        return !a(scannerFlags, 2);
    }

    static boolean a(boolean isFlag3Clear, String ssId) {
        return isFlag3Clear && ssId != null && ssId.endsWith("_nomap");
    }
}
