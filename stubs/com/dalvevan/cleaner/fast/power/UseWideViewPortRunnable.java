// Stand-in for the AppLovin SDK's web setting runnable: wide view port.
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class UseWideViewPortRunnable
        implements Runnable
{
    final WebSettings settings;
    final AdWebView webView;
    final Boolean value;

    UseWideViewPortRunnable(final AdWebView webView, final WebSettings settings, final Boolean value)
    {
        this.webView = webView;
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final void run()
    {
        settings.setUseWideViewPort( value );
    }
}
