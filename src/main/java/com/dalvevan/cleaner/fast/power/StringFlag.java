/*
 * String setting built on zzna that reads its value under getKey() from SharedPreferences or a
 * JSONObject, falls back to the zzja() value, and writes through an editor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzna;

import org.json.JSONObject;

public final class StringFlag extends zzna {
    public StringFlag(int i, String str, String str2) {
        super(i, str, str2, null);
    }

    @Override
    public final Object zza(SharedPreferences sharedPreferences) {
        // SharedPreferences returns the zzja() fallback only when the key is absent.
        return sharedPreferences.getString(getKey(), (String) zzja());
    }

    @Override
    public final void zza(SharedPreferences.Editor editor, Object obj) {
        // obj must be a String or null; any other type throws ClassCastException.
        editor.putString(getKey(), (String) obj);
    }

    @Override
    public final Object zzb(JSONObject jSONObject) {
        return jSONObject.optString(getKey(), (String) zzja());
    }
}
