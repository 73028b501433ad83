/*
 * Reports a failed ad load, with its error code, to the controller's load listener. Any Throwable
 * the listener throws is caught and logged, so it never reaches the thread running this task.
 */
package com.dalvevan.cleaner.fast.power;

final class AdLoadFailureRunnable
        implements Runnable
{
    final int errorCode;
    final AdViewController adView;

    AdLoadFailureRunnable(final AdViewController adView, final int errorCode)
    {
        this.adView = adView;
        this.errorCode = errorCode;
    }

    @Override
    public final void run()
    {
        try
        {
            // The listener is read at run time, so a listener set or cleared after construction is
            // the one used.
            if ( adView.adLoadListener != null )
            {
                adView.adLoadListener.onAdLoadFailed( errorCode );
            }
        }
        catch ( Throwable t )
        {
            adView.logger.error( "AppLovinAdView", "Exception while running app load  callback", t );
        }
    }
}
