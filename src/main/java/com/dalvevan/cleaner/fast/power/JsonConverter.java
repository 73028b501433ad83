/*
 * Identity conversion between Object and JSONObject for both zzwh and zzwi. One method casts its
 * argument and the other returns it unchanged.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.ads.zzwh;
import com.google.android.gms.internal.ads.zzwi;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter implements zzwh, zzwi {
    @Override
    public final JSONObject a(Object obj) throws JSONException {
        // An argument that is not a JSONObject throws ClassCastException, not JSONException.
        return (JSONObject) obj;
    }

    @Override
    public final Object zze(JSONObject jSONObject) throws JSONException {
        return jSONObject;
    }
}
