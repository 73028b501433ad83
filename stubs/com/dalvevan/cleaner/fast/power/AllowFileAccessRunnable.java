// Stand-in for the AppLovin SDK's web setting runnable: file access.
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class AllowFileAccessRunnable
        implements Runnable
{
    final WebSettings settings;
    final AdWebView webView;
    final Boolean value;

    AllowFileAccessRunnable(final AdWebView webView, final WebSettings settings, final Boolean value)
    {
        this.webView = webView;
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final void run()
    {
        settings.setAllowFileAccess( value );
    }
}
