/*
 * Boolean setting built on zzna that reads its value under getKey() from SharedPreferences or a
 * JSONObject, falls back to the zzja() value, and writes through an editor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzna;

import org.json.JSONObject;

public final class BooleanFlag extends zzna {
    public BooleanFlag(int i, String str, Boolean bool) {
        super(i, str, bool, null);
    }

    @Override
    public final Object zza(SharedPreferences sharedPreferences) {
        // The zzja() value must be a non-null Boolean, or the cast or unboxing throws before the
        // preference is read.
        return Boolean.valueOf(sharedPreferences.getBoolean(getKey(), ((Boolean) zzja()).booleanValue()));
    }

    @Override
    public final void zza(SharedPreferences.Editor editor, Object obj) {
        // obj must be a non-null Boolean, because unboxing null throws NullPointerException.
        editor.putBoolean(getKey(), ((Boolean) obj).booleanValue());
    }

    @Override
    public final Object zzb(JSONObject jSONObject) {
        return Boolean.valueOf(jSONObject.optBoolean(getKey(), ((Boolean) zzja()).booleanValue()));
    }
}
