/*
 * Prepares the controller's ad view and puts its web view into the container once. initAdView
 * always runs first, then the web view is added only when the container and web view exist and the
 * web view has no parent yet.
 */
package com.dalvevan.cleaner.fast.power;

final class AdViewAttachRunnable
        implements Runnable
{
    final AdViewController adView;

    AdViewAttachRunnable(final AdViewController adView)
    {
        this.adView = adView;
    }

    @Override
    public final void run()
    {
        adView.initAdView();

        // The parent check keeps a web view that is already attached from being added again, which
        // Android rejects for a view that already has a parent.
        if ( ( adView.container != null ) && ( adView.webView != null ) && ( adView.webView.getParent() == null ) )
        {
            adView.container.addView( adView.webView );
            // This dereferences the controller's ad, so an ad must be set whenever this branch
            // runs.
            AdViewController.applyAdType( adView.webView, adView.ad.getAdType() );
        }
    }
}
