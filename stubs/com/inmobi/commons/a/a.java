// Stand-in for InMobi's SDK state holder (com.inmobi.commons.a.a): the SDK is never initialised here.
package com.inmobi.commons.a;

import android.content.Context;

public final class a {
    /** isSdkInitialized */
    public static boolean a() {
        return false;
    }

    /** getContext */
    public static Context b() {
        return null;
    }
}
