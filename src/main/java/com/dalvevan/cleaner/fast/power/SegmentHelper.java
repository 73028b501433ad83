package com.dalvevan.cleaner.fast.power;

/**
 * The user segment analytics events carry: the config value at path, else the default.
 */
public final class SegmentHelper {
    private SegmentHelper() {
    }

    public static String getSegment(String def, String... path) {
        return ConfigReader.getString(def, path);
    }

    public static String getString(String def, String[] path) {
        return getSegment(def, path);
    }
}
