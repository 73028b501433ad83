// Stand-in for InMobi's error reporter (com.inmobi.commons.core.a.a): logs only.
package com.inmobi.commons.core.a;

import android.util.Log;

public final class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    /** reportError */
    public void a(com.inmobi.commons.core.e.a error) {
        Log.w("InMobi", "error", error.cause);
    }
}
