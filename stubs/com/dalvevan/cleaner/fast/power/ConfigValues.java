// Stand-in for the AppLovin SDK's JSON value readers: a missing or mistyped value gives the default.
package com.dalvevan.cleaner.fast.power;

import org.json.JSONObject;

public final class ConfigValues {
    private ConfigValues() {
    }

    public static String getString(JSONObject json, String key, String defaultValue, SdkInstance sdk) {
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static Boolean getBoolean(JSONObject json, String key, Boolean defaultValue, SdkInstance sdk) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value != null) {
            sdk.getLogger().warn("ConfigValues", "Not a boolean: " + key + "=" + value);
        }
        return defaultValue;
    }
}
