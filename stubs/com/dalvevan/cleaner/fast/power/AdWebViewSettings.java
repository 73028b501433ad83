// Stand-in for the AppLovin SDK's per-ad web settings.
package com.dalvevan.cleaner.fast.power;

import org.json.JSONObject;

public final class AdWebViewSettings {
    public final JSONObject data;
    public final SdkInstance sdk;

    public AdWebViewSettings(JSONObject data, SdkInstance sdk) {
        this.data = data;
        this.sdk = sdk;
    }
}
