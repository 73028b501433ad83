// Stand-in for InMobi's signals config (com.inmobi.signals.q); all collection switches off.
package com.inmobi.signals;

public final class q {
    public final b a = new b();

    public static final class b {
        /** wifi collection enabled */
        public boolean l;
        /** signals enabled */
        public boolean a;
        /** wifi flags */
        public int j;
    }
}
