// Stand-in for InMobi's signals config holder (com.inmobi.signals.p).
package com.inmobi.signals;

public final class p {
    private static final p instance = new p();
    public final q a_10 = new q();

    public static p a() {
        return instance;
    }
}
