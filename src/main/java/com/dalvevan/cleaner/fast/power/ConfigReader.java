package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app config: the JSON tree in assets/&lt;AppContext.getConfigFileName()&gt;, read by key path,
 * e.g. getInt(2, "Application", "Modules", "RateAlert", "CPU"). A path that is missing, or whose
 * value has another type, gives the caller's default (false, 0 or null when none is given; an empty
 * list for getList).
 */
public final class ConfigReader {

    private static Map<String, Object> root;

    private ConfigReader() {
    }

    /** (Re)reads the config file. An unreadable file leaves the config empty. */
    public static synchronized void load() {
        Map<String, Object> config = new HashMap<>();
        AppContext app = AppContext.getInstance();
        if (app != null) {
            try {
                Object tree = toJava(new JSONTokener(readAsset(app, app.getConfigFileName())).nextValue());
                if (tree instanceof Map) {
                    config = (Map<String, Object>) tree;
                }
            } catch (IOException | JSONException e) {
                Logger.error("ConfigReader", "config not loaded: " + e);
            }
        }
        root = config;
    }

    static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** JSONObject to Map, JSONArray to List, JSON null to null; other values stay. */
    static Object toJava(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The value at path in tree, or null. */
    static Object find(Object tree, String... path) {
        Object node = tree;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** The value at path, converted to the type of def; def when missing or of another type. */
    static <T> T convert(Object value, T def) {
        if (value == null || def == null) {
            return value == null ? def : (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (def instanceof Integer) {
                return (T) Integer.valueOf(n.intValue());
            } else if (def instanceof Long) {
                return (T) Long.valueOf(n.longValue());
            } else if (def instanceof Float) {
                return (T) Float.valueOf(n.floatValue());
            } else if (def instanceof Double) {
                return (T) Double.valueOf(n.doubleValue());
            }
        }
        return def.getClass().isInstance(value) ? (T) value : def;
    }

    private static synchronized Map<String, Object> config() {
        if (root == null) {
            load();
        }
        return root;
    }

    public static Object getValue(String... path) {
        return find(config(), path);
    }

    public static <T> T getValue(T def, String... path) {
        return convert(getValue(path), def);
    }

    public static boolean getBoolean(boolean def, String... path) {
        return getValue(def, path);
    }

    public static boolean getBoolean(String... path) {
        return getBoolean(false, path);
    }

    public static boolean optBoolean(boolean def, String[] path) {
        return getBoolean(def, path);
    }

    public static int getInt(int def, String... path) {
        return getValue(def, path);
    }

    public static int getInt(String... path) {
        return getInt(0, path);
    }

    public static int optInt(int def, String[] path) {
        return getInt(def, path);
    }

    public static float getFloat(float def, String... path) {
        return getValue(def, path);
    }

    public static float optFloat(float def, String[] path) {
        return getFloat(def, path);
    }

    public static String getString(String def, String[] path) {
        Object value = getValue(path);
        return value instanceof String || value instanceof Number || value instanceof Boolean ? value.toString() : def;
    }

    public static String getString(String... path) {
        return getString(null, path);
    }

    public static String getConfigString(String... path) {
        return getString(null, path);
    }

    /** The list at path; empty when missing. */
    public static List<String> getList(String... path) {
        Object value = getValue(path);
        return value instanceof List ? new ArrayList<String>((List<String>) value) : new ArrayList<String>();
    }

    /** The map at path, or null. */
    public static <V> Map<String, V> getMap(String... path) {
        Object value = getValue(path);
        return value instanceof Map ? new HashMap<String, V>((Map<String, V>) value) : null;
    }

    /** The numbers of the map at path as ints, or null when there is no map. */
    public static Map<String, Integer> getIntMap(String[] path) {
        Map<String, Object> map = getMap(path);
        if (map == null) {
            return null;
        }
        Map<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof Number) {
                result.put(entry.getKey(), ((Number) entry.getValue()).intValue());
            }
        }
        return result;
    }

    public static Map<String, Integer> readScores(String[] path) {
        return getIntMap(path);
    }

    public static Map<String, Integer> readMap(String... path) {
        return getIntMap(path);
    }
}
