// Stand-in for the AppLovin SDK's web setting runnable: plugin state.
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class PluginStateRunnable
        implements Runnable
{
    final WebSettings settings;
    final AdWebView webView;
    final WebSettings.PluginState value;

    PluginStateRunnable(final AdWebView webView, final WebSettings settings, final WebSettings.PluginState value)
    {
        this.webView = webView;
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final void run()
    {
        settings.setPluginState( value );
    }
}
