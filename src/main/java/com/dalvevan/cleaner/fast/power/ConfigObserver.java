package com.dalvevan.cleaner.fast.power;

/**
 * Told when the remote config has changed.
 */
public interface ConfigObserver {
    void onConfigChanged();
}
