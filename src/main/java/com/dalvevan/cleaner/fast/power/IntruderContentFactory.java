package com.dalvevan.cleaner.fast.power;

/**
 * Registered with IntruderPlacement; createIntruderContent runs only after this factory is selected.
 */
public interface IntruderContentFactory extends SyncContentCreator {
    IntruderContent createIntruderContent();
}
