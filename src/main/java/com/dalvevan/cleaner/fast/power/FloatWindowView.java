/*
 * Floating hint layout: it keeps its window layout params and closes the floating window through
 * FloatWindowManager on Back or Menu. The description text goes into R.id.gk. releaseAnimations
 * stops its three animators and unregisters its broadcast receiver, and FloatWindowManager calls
 * it before detaching the view.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FloatWindowView extends RelativeLayout {

    private ObjectAnimator alphaAnimator, scaleAnimator, pulseAnimator;
    private BroadcastReceiver receiver;
    private WindowManager.LayoutParams layoutParams;

    public final void setParams(WindowManager.LayoutParams lp) {
        layoutParams = lp;
        setLayoutParams(layoutParams);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        // Back and Menu remove the window but still pass the event on to the default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                FloatWindowManager.getInstance().removeFloatWindow();
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    public final void setDescription(String description) {
        TextView textView = (TextView) findViewById(R.id.gk);
        textView.setText(description);
    }

    public final void releaseAnimations() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Nulled after unregistering so a second releaseAnimations call does not unregister again.
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected FloatWindowView() {
        super(null);
    }

}
