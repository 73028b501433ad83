/*
 * Looks up a native ad layout's child views once, using the ids in a ViewBinder, and keeps them in
 * public fields for binding. When a found view has the wrong type, create returns the shared
 * EMPTY_HOLDER instead of a partly filled holder.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.ViewBinder;

public final class NativeViewHolder {
    @VisibleForTesting
    static final NativeViewHolder EMPTY_HOLDER = new NativeViewHolder();
    public View mainView;
    public TextView callToActionView;
    public ImageView iconImageView;
    public ImageView mainImageView;
    public TextView textView;
    public TextView titleView;
    public ImageView privacyIconView;

    private NativeViewHolder() {
    }

    public static NativeViewHolder create(final View view, final ViewBinder viewBinder) {
        NativeViewHolder nativeViewHolder = new NativeViewHolder();
        nativeViewHolder.mainView = view;
        try {
            // findViewById gives null for an id it cannot find, so a field can be null even when
            // create succeeds.
            nativeViewHolder.titleView = (TextView) view.findViewById(viewBinder.b);
            nativeViewHolder.textView = (TextView) view.findViewById(viewBinder.c);
            nativeViewHolder.callToActionView = (TextView) view.findViewById(viewBinder.d);
            nativeViewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.e);
            nativeViewHolder.iconImageView = (ImageView) view.findViewById(viewBinder.f);
            nativeViewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.g);
            return nativeViewHolder;
        } catch (ClassCastException e) {
            MoPubLog.w("Could not cast from id in ViewBinder to expected View type", e);
            return EMPTY_HOLDER;
        }
    }
}
