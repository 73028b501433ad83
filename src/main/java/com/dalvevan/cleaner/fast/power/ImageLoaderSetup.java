package com.dalvevan.cleaner.fast.power;

import com.bumptech.glide.request.target.ViewTarget;

/**
 * Setup of the image loader: Glide keeps its request on views under its own tag id, so the app
 * may still use setTag on the views it loads into.
 */
public final class ImageLoaderSetup {

    public static void init() {
        ViewTarget.setTagId(R.id.image_request_tag);
    }
}
