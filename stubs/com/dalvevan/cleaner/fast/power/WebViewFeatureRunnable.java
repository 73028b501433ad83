// Stand-in for the AppLovin SDK's web view feature setting: safe browsing on.
package com.dalvevan.cleaner.fast.power;

final class WebViewFeatureRunnable
        implements Runnable
{
    final AdWebView webView;

    WebViewFeatureRunnable(final AdWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public final void run()
    {
        webView.getSettings().setSafeBrowsingEnabled( true );
    }
}
