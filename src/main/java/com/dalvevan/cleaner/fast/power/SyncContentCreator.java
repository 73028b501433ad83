package com.dalvevan.cleaner.fast.power;

/**
 * isValid is called synchronously, and only for creators that pass the weight checks.
 */
public interface SyncContentCreator {
    String getContentId();

    boolean isValid();
}
