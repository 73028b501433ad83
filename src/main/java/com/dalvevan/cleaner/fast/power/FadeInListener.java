/*
 * Glide animator that restarts a view fully transparent and fades it to opaque over 300 ms.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

final class FadeInListener implements ViewPropertyAnimation.Animator
{
    @Override
    public final void animate(View view)
    {
        // Clears any running animation first, so a reused view does not mix an old animation with
        // this fade.
        view.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300L);
        view.startAnimation(alphaAnimation);
    }
}
