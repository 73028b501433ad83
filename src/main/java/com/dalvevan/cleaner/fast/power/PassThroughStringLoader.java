/*
 * Glide model loader, shared through a lazily created single instance, whose fetchers pass the
 * string model straight through as the data for decoding.
 */
package com.dalvevan.cleaner.fast.power;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

class PassThroughStringLoader implements ModelLoader {

    private static PassThroughStringLoader instance;

    static PassThroughStringLoader getInstance() {
        if (instance == null) {
            synchronized (PassThroughStringLoader.class) {
                if (instance == null) {
                    instance = new PassThroughStringLoader();
                }
            }
        }
        return instance;
    }

    private PassThroughStringLoader() {
        // hidden
    }

    @Override
    public final DataFetcher getResourceFetcher(Object model, int width, int height) {
        return new PassThroughStringFetcher(this, (String) model);
    }
}
