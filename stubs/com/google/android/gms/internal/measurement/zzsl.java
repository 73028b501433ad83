// Stand-in for Firebase measurement's internal string-backed flag (com.google.android.gms.internal.measurement.zzsl).
package com.google.android.gms.internal.measurement;

public abstract class zzsl {
    protected final String zzbrc;

    public zzsl(zzsv source, String name, Object defaultValue, Object unused) {
        this.zzbrc = name;
    }

    public abstract Object zzfj(String str);
}
