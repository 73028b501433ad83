// Stand-in for Google Mobile Ads' PublisherAdView (com.google.android.gms.ads.doubleclick.PublisherAdView): an empty banner.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public final class PublisherAdView extends FrameLayout {
    /** the internal ad view */
    public final Internal a = new Internal();
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public final class Internal {
        public void destroy() {
            removeAllViews();
            adListener = null;
        }
    }
}
