/*
 * Glide data fetcher that returns its string model unchanged, so the decoder receives the raw path
 * or package name; nothing is opened, so cleanup and cancel have no work.
 */
package com.dalvevan.cleaner.fast.power;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

final class PassThroughStringFetcher implements DataFetcher {

    private String description;

    private final PassThroughStringLoader loader;
    private final String model;

    PassThroughStringFetcher(final PassThroughStringLoader loader, final String model) {
        this.loader = loader;
        this.model = model;
    }

    @Override
    public final Object loadData(Priority priority) throws Exception {
        return model;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final String getId() {
        // Built once and then cached; prefixing the model keeps ids distinct for distinct models.
        if (null == description) {
            description = "PassThroughString" + model;
        }
        return description;
    }

    @Override
    public final void cancel() {
    }

}
