package com.dalvevan.cleaner.fast.power;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event for EventLogger.track: a name with string params.
 */
public final class Event {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public Event(String name) {
        this.name = name;
    }

    public Event put(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
