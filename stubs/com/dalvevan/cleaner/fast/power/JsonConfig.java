// Stand-in for the Autopilot SDK's parsed config file: a Gson JsonObject read by key.
package com.dalvevan.cleaner.fast.power;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonConfig {
    private final JsonObject root;

    public JsonConfig(JsonObject root) {
        this.root = root;
    }

    public boolean has(String key) {
        return root.has(key);
    }

    public JsonElement get(String key) {
        return root.get(key);
    }
}
