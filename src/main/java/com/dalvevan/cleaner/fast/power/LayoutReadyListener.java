/*
 * Defers the switch animation until the ExpressAdView has been laid out: on the first global
 * layout it unregisters itself and plays the SwitchStyle from the previous ad's view, or the
 * default view, to the shown ad's view.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExpressAdView expressAdView;
    final SwitchStyle style;
    final ExpressAdView.ShownAd previousAd;
    final Runnable task;

    LayoutReadyListener(ExpressAdView expressAdView, SwitchStyle style,
                        ExpressAdView.ShownAd previousAd, Runnable task) {
        this.expressAdView = expressAdView;
        this.style = style;
        this.previousAd = previousAd;
        this.task = task;
    }

    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            expressAdView.shownAd.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            expressAdView.shownAd.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        style.play(expressAdView,
                previousAd == null ? expressAdView.defaultView : previousAd.view,
                expressAdView.shownAd.view, task);
    }
}
