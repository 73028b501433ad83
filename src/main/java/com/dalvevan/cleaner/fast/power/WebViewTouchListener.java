/*
 * Gives the touched view focus on its first touch, if it does not already have it.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener
        implements View.OnTouchListener
{
    final AdWebView webView;

    WebViewTouchListener(final AdWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        if ( !view.hasFocus() )
        {
            view.requestFocus();
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
