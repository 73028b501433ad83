/*
 * Holds one display-zoom-controls value and applies it to a WebSettings instance when run.
 */
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class DisplayZoomControlsRunnable
        implements Runnable
{
    final WebSettings settings;
    final AdWebView webView;
    final Boolean value;

    DisplayZoomControlsRunnable(final AdWebView webView, final WebSettings settings, final Boolean value)
    {
        this.webView = webView;
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // The Boolean is unboxed here, so a null value would throw. The render step only builds
        // this runnable with a non-null value.
        settings.setDisplayZoomControls( value );
    }
}
