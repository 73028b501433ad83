package com.dalvevan.cleaner.fast.power;

import java.util.Map;

/**
 * Reads a value by key path inside a map taken from the config, like ConfigReader does for the
 * whole config.
 */
public final class ConfigMapReader {
    public static String getString(Map map, String def, String[] path) {
        return ConfigReader.convert(ConfigReader.find(map, path), def);
    }
}
