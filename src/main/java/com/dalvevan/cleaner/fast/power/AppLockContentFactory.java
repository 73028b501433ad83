package com.dalvevan.cleaner.fast.power;

/**
 * Registered through AppLockPlacement.addContentFactory; createContent4 runs only once this
 * factory is chosen.
 */
public interface AppLockContentFactory extends SyncContentCreator {
    AppLockContent2 createContent4();
}
