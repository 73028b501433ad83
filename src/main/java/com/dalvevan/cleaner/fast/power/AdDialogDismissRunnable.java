/*
 * Closes whichever ad dialog is open on an AdViewController and then hands that dialog's ad back
 * for presentation. At most one dialog is closed per run: the primary dialog wins, and the
 * secondary dialog is closed only when there is no primary. After the dialog is dismissed and its
 * field cleared, an AdPresenterTask is posted through SdkUtils. The task carries the controller's
 * service, the ad, the container as listener and the SDK.
 */
package com.dalvevan.cleaner.fast.power;

final class AdDialogDismissRunnable
        implements Runnable
{
    final AdViewController adView;

    AdDialogDismissRunnable(final AdViewController adView)
    {
        this.adView = adView;
    }

    @Override
    public final void run()
    {
        // When neither dialog is set, run does nothing and posts no task.
        if ( ( adView.primaryDialog != null ) || ( adView.secondaryDialog != null ) )
        {
            ExternalAd ad = null;

            if ( adView.primaryDialog != null )
            {
                // The ad is read before dismiss() and before the field is nulled, because
                // afterwards the dialog can no longer be reached.
                ad = adView.primaryDialog.ad;

                adView.primaryDialog.dismiss();
                adView.primaryDialog = null;
            }
            else if ( adView.secondaryDialog != null )
            {
                ad = adView.secondaryDialog.ad;

                adView.secondaryDialog.dismiss();
                adView.secondaryDialog = null;
            }

            final AdServiceProvider service = adView.service;
            // The container must implement AdEventListener or this cast throws. A null container
            // passes the cast as null.
            final AdEventListener listener = (AdEventListener) adView.container;
            final SdkInstance sdk = adView.sdk;
            // No task is posted without both an ad and a service.
            if ( ( ad != null ) && ( service != null ) )
            {
                SdkUtils.postTask( new AdPresenterTask( service, ad, listener, sdk ) );
            }
        }
    }
}
