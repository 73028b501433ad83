/*
 * Base ad source that reports not ready by default; its Factory creates DataLoaders.
 */
package com.dalvevan.cleaner.fast.power;

public abstract class AdSource {

    public interface Factory<D> {

        /**
         * Creates a new loader.
         */
        DataLoader<D> createLoader();
    }

    public boolean isReady() {
        return false;
    }
}
