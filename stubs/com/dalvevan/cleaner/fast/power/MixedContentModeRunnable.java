// Stand-in for the AppLovin SDK's web setting runnable: mixed content mode.
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class MixedContentModeRunnable
        implements Runnable
{
    final WebSettings settings;
    final AdWebView webView;
    final Integer value;

    MixedContentModeRunnable(final AdWebView webView, final WebSettings settings, final Integer value)
    {
        this.webView = webView;
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final void run()
    {
        settings.setMixedContentMode( value );
    }
}
