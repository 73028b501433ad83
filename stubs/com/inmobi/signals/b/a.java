// Stand-in for InMobi's Wi-Fi scan record (com.inmobi.signals.b.a).
package com.inmobi.signals.b;

public final class a {
    /** BSSID as a number */
    public long a;
    /** SSID */
    public String b;
    /** signal level */
    public int c;
    /** IP address */
    public int d;
}
