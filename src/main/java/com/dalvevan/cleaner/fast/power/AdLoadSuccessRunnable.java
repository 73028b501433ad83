/*
 * Delivers a loaded ad to the controller's load listener. An exception from the listener is caught
 * and logged as a warning with only its message, so the thread running this task carries on.
 */
package com.dalvevan.cleaner.fast.power;

final class AdLoadSuccessRunnable
        implements Runnable
{
    final Ad ad;
    final AdViewController adView;

    AdLoadSuccessRunnable(final AdViewController adView, final Ad ad)
    {
        this.adView = adView;
        this.ad = ad;
    }

    @Override
    public final void run()
    {
        try
        {
            if ( adView.adLoadListener != null )
            {
                adView.adLoadListener.onAdLoaded( ad );
            }
        }
        catch ( Throwable t )
        {
            // Only the message is logged and the stack trace is dropped. A null message logs as
            // "null".
            adView.logger.warn( "AppLovinSdk", "Exception while running ad load callback: " + t.getMessage() );
        }
    }
}
