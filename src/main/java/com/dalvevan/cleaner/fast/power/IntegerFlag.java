/*
 * Integer setting built on zzna that reads its value under getKey() from SharedPreferences or a
 * JSONObject, falls back to the zzja() value, and writes through an editor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzna;

import org.json.JSONObject;

public final class IntegerFlag extends zzna {
    public IntegerFlag(int i, String str, Integer num) {
        super(i, str, num, null);
    }

    @Override
    public final Object zza(SharedPreferences sharedPreferences) {
        // The zzja() value must be a non-null Integer, or the cast or unboxing throws.
        return Integer.valueOf(sharedPreferences.getInt(getKey(), ((Integer) zzja()).intValue()));
    }

    @Override
    public final void zza(SharedPreferences.Editor editor, Object obj) {
        editor.putInt(getKey(), ((Integer) obj).intValue());
    }

    @Override
    public final Object zzb(JSONObject jSONObject) {
        // optInt returns the fallback when the key is missing or its value cannot be read as a
        // number.
        return Integer.valueOf(jSONObject.optInt(getKey(), ((Integer) zzja()).intValue()));
    }
}
