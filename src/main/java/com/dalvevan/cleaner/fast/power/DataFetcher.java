package com.dalvevan.cleaner.fast.power;

/**
 * Loads the data of one image model for the image loader.
 */
public interface DataFetcher {
    Object loadData(int priority) throws Exception;

    void cleanup();

    String getId();

    void cancel();
}
