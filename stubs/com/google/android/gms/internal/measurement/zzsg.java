// Stand-in for Firebase measurement's internal config reader (com.google.android.gms.internal.measurement.zzsg).
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class zzsg {
    public static final Pattern zzbqe = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern zzbqf = Pattern.compile("^(0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);
    private static final AtomicBoolean changed = new AtomicBoolean();

    public static AtomicBoolean zzsy() {
        return changed;
    }
}
