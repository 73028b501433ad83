package com.dalvevan.cleaner.fast.power;

/**
 * Registered with IntruderPlacement; createContent3 runs only after this factory is selected.
 */
public interface IntruderContentFactory extends SyncContentCreator {
    IntruderContent createContent3();
}
