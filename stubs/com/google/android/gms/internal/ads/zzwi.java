// Stand-in for Google Mobile Ads' internal JSON writer type (com.google.android.gms.internal.ads.zzwi).
package com.google.android.gms.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

public interface zzwi {
    JSONObject a(Object obj) throws JSONException;
}
