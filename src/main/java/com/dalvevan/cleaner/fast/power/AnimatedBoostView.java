/*
 * A looping boost animation. The header fades in once. Then a cycle repeats: the moving icon fades
 * in, slides together with the first icon and the glow while both icons change tint, fades out,
 * and starts again. The stages are chained through nested animator listeners. Each stage checks
 * cancelled before starting the next, so setting it to true stops the loop at the next stage
 * boundary.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AnimatedBoostView extends RelativeLayout {
    AppCompatImageView firstIcon;
    AppCompatImageView secondIcon;
    AppCompatImageView movingIcon;
    ImageView glowIcon;
    /**
     * Kept in a field so that the fade-out's end listener can restart the whole cycle from here.
     */
    ObjectAnimator fadeAnimator;
    /**
     * A one-shot frame animation set as the moving icon's background, restarted on every slide.
     */
    AnimationDrawable frameAnimation;
    /**
     * Checked before each stage starts; nothing in this class sets it to true.
     */
    boolean cancelled;

    public AnimatedBoostView(final Context context) {
        super(context);
        cancelled = false;
        LayoutInflater.from(context).inflate(R.layout.j7, this);
        firstIcon = (AppCompatImageView) findViewById(R.id.gn);
        secondIcon = (AppCompatImageView) findViewById(R.id.gm);
        movingIcon = (AppCompatImageView) findViewById(R.id.gl);
        glowIcon = (ImageView) findViewById(R.id.gp);
        frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.ar);
        movingIcon.setBackgroundDrawable(frameAnimation);
        // Plays once per start(), so each slide has to stop and restart it.
        frameAnimation.setOneShot(true);
        final View headerView = findViewById(R.id.x0);
        // Posted so the 350 ms header fade runs once from the message queue after construction.
        headerView.post(new Runnable() {
            @Override
            public final void run() {
                ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(headerView, "alpha", new float[]{0.0f, 1.0f});
                headerAnimator.setDuration(350L);
                headerAnimator.start();
            }
        });
        // Waits for the first layout, so that secondIcon.getWidth() is measured when the distance
        // is computed.
        firstIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The start delay applies on every start, so each loop also waits 840 ms. A full
                // cycle lasts 840 + 240 + 120 + 840 + 280 = 2320 ms.
                fadeAnimator = ObjectAnimator.ofFloat(movingIcon, "alpha", new float[]{0.0f, 1.0f});
                fadeAnimator.setDuration(240L);
                fadeAnimator.setStartDelay(840L);
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animation) {
                        // Resets positions, glow alpha and untinted drawables, so every loop
                        // starts from the same state.
                        movingIcon.setTranslationX(0.0f);
                        glowIcon.setAlpha(0.0f);
                        glowIcon.setTranslationX(0.0f);
                        firstIcon.setTranslationX(0.0f);
                        firstIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.te, null));
                        firstIcon.invalidate();
                        secondIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.td, null));
                        secondIcon.invalidate();
                    }

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (!cancelled) {
                            // Fresh drawables each cycle, so the color filters apply to new
                            // copies.
                            final VectorDrawableCompat fillFirstDrawable = VectorDrawableCompat.create(getResources(), R.drawable.te, null);
                            final VectorDrawableCompat fillSecondDrawable = VectorDrawableCompat.create(getResources(), R.drawable.td, null);
                            // The distance is half of secondIcon's width minus the dimension qr,
                            // which is truncated to int. For example, a width of 120 px and qr of
                            // 20 px give 60 − 20 = 40 px.
                            final int distance = secondIcon.getWidth() / 2 + (int) (getResources().getDimension(R.dimen.qr)) * -1;
                            ObjectAnimator movingIconMovingAnimator = ObjectAnimator.ofFloat(movingIcon, "translationX", new float[]{0.0f, distance});
                            movingIconMovingAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationStart(Animator animation) {
                                    if (!cancelled) {
                                        // AnimationDrawable.start() has no effect while the
                                        // animation is running, so it is stopped first to replay
                                        // from the first frame.
                                        if (frameAnimation.isRunning()) {
                                            frameAnimation.stop();
                                        }
                                        frameAnimation.start();
                                    }
                                }
                            });
                            movingIconMovingAnimator.setInterpolator(new AnimatorDefaults());
                            ObjectAnimator firstIconMovingAnimator = ObjectAnimator.ofFloat(firstIcon, "translationX", new float[]{0.0f, distance});
                            firstIconMovingAnimator.setInterpolator(new AnimatorDefaults());
                            // Moves glowIcon, not secondIcon, by the same distance.
                            ObjectAnimator secondIconMovingAnimator = ObjectAnimator.ofFloat(glowIcon, "translationX", new float[]{0.0f, distance});
                            secondIconMovingAnimator.setInterpolator(new AnimatorDefaults());
                            // The glow fades to 0.7 alpha, not fully opaque.
                            PropertyValuesHolder firstGlowPVH = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.7f);
                            ObjectAnimator fadeAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(glowIcon, firstGlowPVH);
                            ValueAnimator firstColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.l9), getResources().getColor(R.color.l_));
                            firstColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animator) {
                                    // VectorDrawableCompat.create can return null. In that case
                                    // only the invalidate runs and no tint is applied.
                                    if (fillFirstDrawable != null) {
                                        fillFirstDrawable.setColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        firstIcon.setImageDrawable(fillFirstDrawable);
                                    }
                                    firstIcon.invalidate();
                                }
                            });
                            firstColorAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                            ValueAnimator secondColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.l7), getResources().getColor(R.color.l8));
                            secondColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animator) {
                                    if (fillSecondDrawable != null) {
                                        fillSecondDrawable.setColorFilter((Integer) animator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        secondIcon.setImageDrawable(fillSecondDrawable);
                                    }
                                    secondIcon.invalidate();
                                }
                            });
                            secondColorAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
                            // setDuration on the set overrides each child's duration, so all six
                            // run for 840 ms after a 120 ms delay.
                            AnimatorSet overloadAnimatorSet = new AnimatorSet();
                            overloadAnimatorSet.playTogether(movingIconMovingAnimator, firstIconMovingAnimator, secondIconMovingAnimator, fadeAlphaAnimator, firstColorAnimator, secondColorAnimator);
                            overloadAnimatorSet.setDuration(840L);
                            overloadAnimatorSet.setStartDelay(120L);
                            overloadAnimatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    if (!cancelled) {
                                        // The fade-out starts only after the slide and tint stages
                                        // end. Its end listener is what makes the cycle repeat.
                                        ObjectAnimator cutoffFadeOutAnimator = ObjectAnimator.ofFloat(movingIcon, "alpha", new float[]{1.0f, 0.0f});
                                        cutoffFadeOutAnimator.setDuration(280L);
                                        cutoffFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public final void onAnimationEnd(Animator animation1) {
                                                // Loop the whole sequence again from the fade-in
                                                if (!cancelled) {
                                                    fadeAnimator.start();
                                                }
                                            }
                                        });
                                        cutoffFadeOutAnimator.start();
                                    }
                                }
                            });
                            overloadAnimatorSet.start();
                        }
                    }
                });
                // Starts the first cycle. The listener is removed next, so later layouts do not
                // build a second chain.
                fadeAnimator.start();
                // From API 16 the listener is removed with removeOnGlobalLayoutListener; older
                // versions use removeGlobalOnLayoutListener instead.
                if (Build.VERSION.SDK_INT >= 16) {
                    firstIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    firstIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        ((TextView) findViewById(R.id.gt)).setText(R.string.by);
    }

    /**
     * The text is parsed as HTML, so tags like <b> render and a literal < must be escaped.
     */
    public final void setDescription(String text) {
        ((TextView) findViewById(R.id.gk)).setText(Html.fromHtml(text));
    }
}
