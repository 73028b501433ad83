// Stand-in for the Autopilot SDK's config loader: reads the named asset as JSON; a missing or unreadable file is empty.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class AutopilotConfigLoader {
    private AutopilotConfigLoader() {
    }

    public static JsonConfig load(Context context, String fileName) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            return new JsonConfig(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (Exception e) {
            Logger.debug("Autopilot", "config " + fileName + " not loaded: " + e);
            return new JsonConfig(new JsonObject());
        }
    }
}
