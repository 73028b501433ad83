/*
 * Hides the controller's web view by setting it to GONE, so it takes no layout space; when there
 * is no web view, run does nothing.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class AdViewHideRunnable
        implements Runnable
{
    final AdViewController adView;

    private AdViewHideRunnable(final AdViewController adView)
    {
        this.adView = adView;
    }

    AdViewHideRunnable(final AdViewController adView, final byte ignored)
    {
        this( adView );
    }

    @Override
    public final void run()
    {
        if ( adView.webView != null )
        {
            // GONE stays in place until a render makes the web view visible again through an ad
            // that asks to be shown.
            adView.webView.setVisibility( View.GONE );
        }
    }
}
