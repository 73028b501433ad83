/*
 * Content that supplies a ready-made view, which SecurityAdView adds as its fallback.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface NativeAdViewProvider extends Content {
    View getAdView();
}
