package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

/**
 * Click rate of each external content: clicks over pushes, as ClickRateUtils stores them.
 */
public final class ClickRates$1 extends HashMap<String, Float> {

    public ClickRates$1() {
        for (String name : new ExternalContentMap().keySet()) {
            put(name, (float) ClickRateUtils.getClickedCount(name) / ClickRateUtils.getPushCount(name));
        }
    }
}
