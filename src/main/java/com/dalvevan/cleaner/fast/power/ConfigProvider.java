package com.dalvevan.cleaner.fast.power;

/**
 * The config subtree at a key path (see ConfigReader).
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    public static Object getConfig(String[] path) {
        return ConfigReader.getValue(path);
    }
}
