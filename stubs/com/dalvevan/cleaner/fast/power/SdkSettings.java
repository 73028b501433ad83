// Stand-in for the AppLovin SDK's settings: no server settings, so every key has its default.
package com.dalvevan.cleaner.fast.power;

public final class SdkSettings {
    public final Store store = new Store();

    public SdkSettings(SdkInstance sdk) {
    }

    public static final class Store {
        public <T> T get(ConfigKeys.Key<T> key) {
            return key.defaultValue;
        }
    }
}
