package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Reads values from a nested config map by key path; a missing or mistyped value gives the default.
 */
final class ConfigUtils {

    private static Object get(Map<String, ?> map, String... keys) {
        Object value = map;
        for (String key : keys) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    static Map getMap(Map<String, ?> map, String... keys) {
        Object value = get(map, keys);
        return value instanceof Map ? (Map) value : null;
    }

    static String getString(Map<String, ?> map, String defaultValue, String... keys) {
        Object value = get(map, keys);
        return value == null || value instanceof Map ? defaultValue : String.valueOf(value);
    }

    static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... keys) {
        Object value = get(map, keys);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    static int getInt(Map<String, ?> map, int defaultValue, String... keys) {
        return (int) getFloat(map, defaultValue, keys);
    }

    static float getFloat(Map<String, ?> map, float defaultValue, String... keys) {
        Object value = get(map, keys);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
