package com.dalvevan.cleaner.fast.power;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named analytics event with string attributes.
 */
public class AnalyticsEvent {
    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public AnalyticsEvent put(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public AnalyticsEvent putParam(String key, String value) {
        return put(key, value);
    }

    public void putAttribute(String key, String value) {
        put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
