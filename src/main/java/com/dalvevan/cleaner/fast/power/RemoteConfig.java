package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote config values. The topic form (topic, key, default) reads the topics of
 * assets/autopilot.json ({"topic-id": {"key": value}}); the path form (default, path) reads the app
 * config like ConfigReader. A missing value gives the caller's default.
 */
public final class RemoteConfig {

    /** The context the config is read with (set by AppContext); the same object under three names. */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context current;
    @SuppressLint("StaticFieldLeak")
    public static Context instance;

    private static Map<String, Object> topics;

    private RemoteConfig() {
    }

    /** Sets the context and drops the topics read with an earlier one. */
    static synchronized void setContext(Context appContext) {
        context = appContext;
        current = appContext;
        instance = appContext;
        topics = null;
    }

    private static synchronized Object topicValue(String topic, String key) {
        if (topics == null) {
            topics = new HashMap<>();
            if (context != null) {
                try {
                    Object tree = ConfigReader.toJava(new JSONTokener(ConfigReader.readAsset(context, "autopilot.json")).nextValue());
                    if (tree instanceof Map) {
                        topics = (Map<String, Object>) tree;
                    }
                } catch (IOException | JSONException e) {
                    Logger.debug("RemoteConfig", "no topics: " + e);
                }
            }
        }
        return ConfigReader.find(topics, topic, key);
    }

    public static boolean getBoolean(String topic, String key, boolean def) {
        return ConfigReader.convert(topicValue(topic, key), def);
    }

    public static double getDouble(String topic, String key, double def) {
        return ConfigReader.convert(topicValue(topic, key), def);
    }

    public static String getString(String topic, String key, String def) {
        return ConfigReader.convert(topicValue(topic, key), def);
    }

    public static boolean getBoolean(boolean def, String[] path) {
        return ConfigReader.getBoolean(def, path);
    }

    public static int getInt(int def, String[] path) {
        return ConfigReader.getInt(def, path);
    }

    public static float getFloat(float def, String[] path) {
        return ConfigReader.getFloat(def, path);
    }

    /** The map at path, or null. */
    public static Map<String, Object> getMap(String[] path) {
        return ConfigReader.getMap(path);
    }

    /** The config files do not change while the app runs, so an observer is never called. */
    public static void addObserver(ConfigObserver observer) {
    }

    public static void removeObserver(ConfigObserver observer) {
    }
}
