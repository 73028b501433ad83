package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The image loader (Glide) under the app's name.
 */
public final class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static GenericRequestBuilder<String, String, Drawable, Drawable> buildImageRequest(Context context) {
        return ImageRequestFactory.buildImageRequest(context);
    }
}
