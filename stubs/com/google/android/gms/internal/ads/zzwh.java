// Stand-in for Google Mobile Ads' internal JSON reader type (com.google.android.gms.internal.ads.zzwh).
package com.google.android.gms.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

public interface zzwh {
    Object zze(JSONObject jSONObject) throws JSONException;
}
