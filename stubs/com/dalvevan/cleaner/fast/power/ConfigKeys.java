// Stand-in for the AppLovin SDK's settings keys, with their default values.
package com.dalvevan.cleaner.fast.power;

public final class ConfigKeys {
    public static final Key<Boolean> FORCE_WEBVIEW_SETUP = new Key<>(Boolean.FALSE);
    public static final Key<String> VAST_STATIC_TEMPLATE =
            new Key<>("<html><body style=\"margin:0\"><img src=\"{SOURCE}\" width=\"100%\"/></body></html>");

    private ConfigKeys() {
    }

    public static final class Key<T> {
        final T defaultValue;

        Key(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
