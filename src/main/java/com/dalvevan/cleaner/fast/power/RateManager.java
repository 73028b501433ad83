package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;
import java.util.Map;

/**
 * Rate-alert state of this process: whether a session has started, and one item per alert name.
 */
public final class RateManager {
    private static final RateManager INSTANCE = new RateManager();

    public boolean sessionStarted;
    private final Map<String, RateAlertItem> items = new HashMap<>();

    public static RateManager getInstance() {
        return INSTANCE;
    }

    public synchronized RateAlertItem getItem(String name) {
        RateAlertItem item = items.get(name);
        if (item == null) {
            item = new RateAlertItem();
            items.put(name, item);
        }
        return item;
    }
}
