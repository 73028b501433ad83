/*
 * Drives the native ad on the main screen from the host activity and its ad container. hideAd is
 * reached from the session-end broadcast and from this package's click and swipe listeners. It
 * slides the container off to the right, slides a2j in from the left and fades a2i. It then
 * releases the ad and unregisters the receiver, nulling each field so a repeat call still animates
 * but skips both cleanup steps.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridazo.test.view.MainAdContainerView;

public final class MainAdController {
    public NativeAd adManager;
    public boolean adShown;
    /**
     * Every action other than session end is ignored.
     */
    public BroadcastReceiver sessionEndReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                MainAdController.hideAd(MainAdController.this);
            }
        }
    };
    public MainActivity host;
    public MainAdContainerView adContainer;

    // Slides the ad out, brings the header back, then releases the ad and the session receiver.
    static void hideAd(MainAdController controller) {
        int b = BitmapUtils.getScreenWidth();
        View findViewById = controller.host.findViewById(R.id.a2j);
        View findViewById2 = controller.host.findViewById(R.id.a2i);
        slideView(controller.adContainer, 0, b);
        slideView(findViewById, -b, 0);
        findViewById2.animate().alpha(0.0f).setDuration(800).start();
        if (controller.adManager != null) {
            controller.adManager.release();
            controller.adManager = null;
        }
        if (controller.sessionEndReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered; the exception is
            // dropped so the field is still cleared.
            try {
                controller.host.unregisterReceiver(controller.sessionEndReceiver);
            } catch (Exception e2) {
            }
            controller.sessionEndReceiver = null;
        }
    }

    public MainAdController(MainActivity mainActivity) {
        this.host = mainActivity;
        // Looked up once here, so the host's layout must already be set before construction.
        this.adContainer = (MainAdContainerView) this.host.findViewById(R.id.a2_);
    }

    private MainAdController() {
    }

    /**
     * Events go under one fixed topic and are dropped silently when the remote-config channel
     * check fails.
     */
    public static void logEvent(String str) {
        if (ChannelChecker.isEnabled(RemoteConfig.current)) {
            EventTracker.logEvent("topic-1533362544303-528", str);
        }
    }

    /**
     * Animates translationX from i to i2 px over 800 ms; for example slideView(v, 0, 1080) moves v
     * one 1080-px width to the right.
     */
    public static void slideView(View view, int i, int i2) {
        PulseInterpolator pulseInterpolator = new PulseInterpolator();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationX", i, i2);
        ofFloat.setDuration(800);
        ofFloat.setInterpolator(pulseInterpolator);
        ofFloat.start();
    }
}
