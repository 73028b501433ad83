/*
 * Builds an image request that takes a string model and passes it through unchanged to
 * ApplicationIconDecoder, which produces a Drawable. The request skips disk caching, fades the
 * result in with FadeInListener, shows a placeholder while loading and asks for a 120 by 120
 * result. If building with the given context throws, the same chain is built again with the
 * application context.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageRequestFactory
{
    public static GenericRequestBuilder<String, String, Drawable, Drawable> buildImageRequest(Context context)
    {
        GenericRequestBuilder<String, String, Drawable, Drawable> requestBuilder = null;
        try
        {
            // DiskCacheStrategy.NONE means decoded results are never written to disk, so each load
            // that misses memory decodes again.
            requestBuilder = ImageLoader.with(context).using(PassThroughStringLoader.getInstance(), String.class).from(String.class)
                    .as(Drawable.class).diskCacheStrategy(DiskCacheStrategy.NONE).decoder(ApplicationIconDecoder.getInstance()).animate(new FadeInListener())
                    .placeholder(R.mipmap.image_placeholder).override(120, 120);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Same chain as above, built with the application context so the request does not
            // depend on the context that failed.
            requestBuilder = ImageLoader.with(context.getApplicationContext()).using(PassThroughStringLoader.getInstance(), String.class).from(String.class)
                    .as(Drawable.class).diskCacheStrategy(DiskCacheStrategy.NONE).decoder(ApplicationIconDecoder.getInstance()).animate(new FadeInListener())
                    .placeholder(R.mipmap.image_placeholder).override(120, 120);
        }
        return requestBuilder;
    }
}
