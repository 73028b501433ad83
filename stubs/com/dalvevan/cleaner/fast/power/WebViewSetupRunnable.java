// Stand-in for the AppLovin SDK's web view set-up: scripts on, focus on touch.
package com.dalvevan.cleaner.fast.power;

final class WebViewSetupRunnable
        implements Runnable
{
    final AdWebView webView;

    WebViewSetupRunnable(final AdWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public final void run()
    {
        webView.getSettings().setJavaScriptEnabled( true );
        webView.setOnTouchListener( new WebViewTouchListener( webView ) );
    }
}
