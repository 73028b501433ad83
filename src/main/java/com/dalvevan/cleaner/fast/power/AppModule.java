package com.dalvevan.cleaner.fast.power;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * A Glide module (declared in the manifest) whose register() runs when Glide is first built.
 */
public interface AppModule extends GlideModule {

    void register();

    @Override
    default void applyOptions(Context context, GlideBuilder builder) {
        register();
    }

    @Override
    default void registerComponents(Context context, Glide glide) {
    }
}
