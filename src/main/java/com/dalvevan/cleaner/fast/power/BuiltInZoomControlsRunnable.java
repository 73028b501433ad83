/*
 * Holds one built-in zoom controls value and applies it to a WebSettings instance when run.
 */
package com.dalvevan.cleaner.fast.power;

import android.webkit.WebSettings;

final class BuiltInZoomControlsRunnable
        implements Runnable
{
    final WebSettings settings;
    final Boolean value;
    final AdWebView webView;

    BuiltInZoomControlsRunnable(final AdWebView webView, final WebSettings settings, final Boolean value)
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
        settings.setBuiltInZoomControls( value );
    }
}
