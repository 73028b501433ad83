package com.dalvevan.cleaner.fast.power;

/**
 * A custom layout for native express ads and the ids of its ad views.
 */
public final class AdLayoutConfig {
    public int layoutId;
    public int actionViewId;
    public int fallbackViewId;
    public int iconViewId;
    public int primaryViewId;
    public int titleViewId;
    public int choiceViewId;
}
