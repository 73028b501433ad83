/*
 * Float setting built on zzna that reads its value under getKey() from SharedPreferences or a
 * JSONObject, falls back to the zzja() value, and writes through an editor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzna;

import org.json.JSONObject;

public final class FloatFlag extends zzna {
    public FloatFlag(int i, String str, Float f) {
        super(i, str, f, null);
    }

    @Override
    public final Object zza(SharedPreferences sharedPreferences) {
        return Float.valueOf(sharedPreferences.getFloat(getKey(), ((Float) zzja()).floatValue()));
    }

    @Override
    public final void zza(SharedPreferences.Editor editor, Object obj) {
        // obj must be a non-null Float, or the cast or unboxing throws.
        editor.putFloat(getKey(), ((Float) obj).floatValue());
    }

    @Override
    public final Object zzb(JSONObject jSONObject) {
        // JSONObject has no float getter, so the value is read as a double and narrowed, which can
        // lose precision.
        return Float.valueOf((float) jSONObject.optDouble(getKey(), (double) ((Float) zzja()).floatValue()));
    }
}
