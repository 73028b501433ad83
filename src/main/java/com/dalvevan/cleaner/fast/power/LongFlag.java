/*
 * Long setting built on zzna that reads its value under getKey() from SharedPreferences or a
 * JSONObject, falls back to the zzja() value, and writes through an editor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzna;

import org.json.JSONObject;

public final class LongFlag extends zzna {
    public LongFlag(int i, String str, Long l) {
        super(i, str, l, null);
    }

    @Override
    public final Object zza(SharedPreferences sharedPreferences) {
        return Long.valueOf(sharedPreferences.getLong(getKey(), ((Long) zzja()).longValue()));
    }

    @Override
    public final void zza(SharedPreferences.Editor editor, Object obj) {
        // obj must be a non-null Long, or the cast or unboxing throws.
        editor.putLong(getKey(), ((Long) obj).longValue());
    }

    @Override
    public final Object zzb(JSONObject jSONObject) {
        // optLong returns the fallback when the key is missing or its value cannot be read as a
        // number.
        return Long.valueOf(jSONObject.optLong(getKey(), ((Long) zzja()).longValue()));
    }
}
