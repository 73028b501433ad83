package com.dalvevan.cleaner.fast.power;

/**
 * Registered through AppLockPlacement.addContentFactory; createAppLockContent runs only once this
 * factory is chosen.
 */
public interface AppLockContentFactory extends SyncContentCreator {
    AppLockContent2 createAppLockContent();
}
