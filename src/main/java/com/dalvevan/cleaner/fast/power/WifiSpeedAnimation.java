/*
 * Holds the views, animators and stage number shared with WifiSpeedAnimationListener, which reads
 * stage to pick a follow-up animation and stores the animators it builds here.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bridazo.test.view.WifiAnimatedView;

final class WifiSpeedAnimation {
    ImageView bottomArcIcon;
    ImageView checkIcon;
    ValueAnimator colorAnimator;
    ValueAnimator arcAnimator;
    ValueAnimator pulseAnimator;
    WifiAnimatedView animatedView;

    ImageView wifiIcon;

    ImageView topArcIcon;

    Activity activity;
    View rootView;
    /**
     * Only 1 and 2 trigger work in the listener.
     */
    int stage = 0;

    WifiSpeedAnimation(Activity activity) {
        this.activity = activity;
        this.rootView = activity.getLayoutInflater().inflate(R.layout.lq, null);
    }
}
