package com.dalvevan.cleaner.fast.power;

/**
 * One rate alert of RateManager; enabled once a session has started.
 */
public final class RateAlertItem {
    public boolean enabled;
}
