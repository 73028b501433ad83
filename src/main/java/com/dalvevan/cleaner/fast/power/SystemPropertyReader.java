package com.dalvevan.cleaner.fast.power;

import java.lang.reflect.Method;

/**
 * Reads a system property (android.os.SystemProperties). Null when it can't be read.
 */
public final class SystemPropertyReader {

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Logger.log("SystemPropertyReader", "cannot read " + key);
            return null;
        }
    }
}
