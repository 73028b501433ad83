package com.dalvevan.cleaner.fast.power;

/** Receives the actions sent through ActionCenter. */
public interface ActionObserver {
    void onAction(String action, ActionData data);
}
