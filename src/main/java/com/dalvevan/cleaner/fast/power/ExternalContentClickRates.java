package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

/**
 * Click rate of each external content: clicks over pushes, as ClickRateUtils stores them.
 */
public final class ExternalContentClickRates extends HashMap<String, Float> {

    public ExternalContentClickRates() {
        for (String name : new ExternalContentMap().keySet()) {
            put(name, (float) ClickRateUtils.getClickedCount(name) / ClickRateUtils.getPushCount(name));
        }
    }
}
