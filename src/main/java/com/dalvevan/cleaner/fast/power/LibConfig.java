package com.dalvevan.cleaner.fast.power;

/**
 * Values of the libraries' own config section (e.g. "libCommons"), read from the app config.
 */
public final class LibConfig {
    public static String getString(String... path) {
        return ConfigReader.getString("", path);
    }
}
