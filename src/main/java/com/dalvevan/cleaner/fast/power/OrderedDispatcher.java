package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps contents by key. The unconditional and the normal content are each the highest-weighted
 * valid content of the weights at their config path; keys without a weight are never offered.
 */
public final class OrderedDispatcher<T extends ShowListener> {

    private final HashMap<String, T> contents = new HashMap<>();
    private final String[] priorityPath;
    private final String[] unconditionalPath;

    public OrderedDispatcher(String[] priorityPath, String[] unconditionalPath) {
        this.priorityPath = priorityPath;
        this.unconditionalPath = unconditionalPath;
    }

    public void register(T content) {
        if (content != null) {
            contents.put(content.getContentKey(), content);
            Logger.debug("RR_", "OrderedDispatcher: register(), class = " + content.getClass().getSimpleName()
                    + ", content " + content.getContentKey());
        }
    }

    public T getUnconditionalContent() {
        return findValidContent(unconditionalPath);
    }

    public T getNormalContent() {
        return findValidContent(priorityPath);
    }

    private T findValidContent(String[] path) {
        final Map<String, Integer> weights = ConfigReader.readScores(path);
        if (weights == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(contents.keySet());
        keys.retainAll(weights.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return weights.get(o2) - weights.get(o1);
            }
        });
        for (String key : keys) {
            if (contents.get(key).isValidToShow()) {
                Logger.debug("RR_", "OrderedDispatcher: content valid:" + key);
                return contents.get(key);
            }
            Logger.debug("RR_", "OrderedDispatcher: content is invalid:" + key);
        }
        return null;
    }
}
