// Stand-in for the AppLovin SDK's per-ad web setting: ad media plays without a tap.
package com.dalvevan.cleaner.fast.power;

final class AdSettingsRunnable
        implements Runnable
{
    final AdWebView webView;
    final WebViewAd ad;

    AdSettingsRunnable(final AdWebView webView, final WebViewAd ad)
    {
        this.webView = webView;
        this.ad = ad;
    }

    @Override
    public final void run()
    {
        webView.getSettings().setMediaPlaybackRequiresUserGesture( false );
    }
}
