/*
 * Defines a native ad card: it exposes the image slots and media container an ad binder fills,
 * text and click setters, and calls to hide the action area, animate in and stop.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public interface NativeAdView {
    View getContentView();

    AppCompatImageView getPrimaryView();

    AppCompatImageView getIconView();

    void addMediaView(View mediaView);

    void setContentTitle(CharSequence title);

    void setContentBody(CharSequence content);

    void setContentAction(CharSequence action);

    void setActiveClickListener(View.OnClickListener clickListener);

    void hideActionArea();

    void animateIn();

    void stopAnimation();
}
