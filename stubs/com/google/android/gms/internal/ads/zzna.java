// Stand-in for Google Mobile Ads' internal flag base (com.google.android.gms.internal.ads.zzna).
package com.google.android.gms.internal.ads;

import android.content.SharedPreferences;

import org.json.JSONObject;

public abstract class zzna {
    private final String key;
    private final Object defaultValue;

    public zzna(int source, String key, Object defaultValue, Object unused) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getKey() {
        return key;
    }

    public final Object zzja() {
        return defaultValue;
    }

    public abstract Object zza(SharedPreferences sharedPreferences);

    public abstract void zza(SharedPreferences.Editor editor, Object obj);

    public abstract Object zzb(JSONObject jSONObject);
}
