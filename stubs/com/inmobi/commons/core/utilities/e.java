// Stand-in for InMobi's permission helper (com.inmobi.commons.core.utilities.e).
package com.inmobi.commons.core.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public final class e {
    /** hasPermission */
    public static boolean a(Context context, String component, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
