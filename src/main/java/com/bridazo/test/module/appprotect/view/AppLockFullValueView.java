/*
 * A full-screen unlock overlay that, when the skip button is clicked, shrinks a card holding
 * native ad content into its resting slot and then eases the app label, info text and ad icon into
 * the card's title, body and icon positions. The constructors register a one-time layout listener
 * that builds both animators from measured sizes. moveAnimator runs the card motion, and its end
 * listener starts fadeAnimator. The destroyed flag, set by release, stops callbacks that fire
 * afterwards from reporting progress or starting the next animator.
 */
package com.bridazo.test.module.appprotect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.BitmapTint;
import com.dalvevan.cleaner.fast.power.NativeAd;
import com.dalvevan.cleaner.fast.power.R;
import com.bridazo.test.view.FlashButton;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;

public class AppLockFullValueView extends RelativeLayout {

    /**
     * Read for its title and body on the first layout pass, so it has to be set before then;
     * release gives it up and clears it.
     */
    private NativeAd nativeAd;
    private String protectedAppLabel;

    /**
     * Filled by onFinishInflate; the layout listener and the animators reach these views without
     * null checks, so inflation must finish before the first layout pass.
     */
    View backgroundView;
    View secondaryView;
    TextView skipButton;
    TextView subtitleView;
    View dividerView;
    RelativeLayout cardLayout;
    AcbNativeAdIconView adIconView;
    TextView adTitleView;
    TextView adBodyView;

    TextView appLabelView;
    TextView appInfoView;
    FlashButton flashButton;

    /**
     * Set to true on the first layout pass and cleared by the first moveAnimator frame that falls
     * between 360 and 460, so onPlayEnd fires once per run.
     */
    public boolean animating;
    /**
     * Set by release and checked by every callback, so listener calls and fadeAnimator.start are
     * skipped after teardown.
     */
    boolean destroyed;

    /**
     * Marks the card's resting spot: it is hidden during the motion, and when moveAnimator ends
     * the card is placed at its X and Y.
     */
    View placeholderView;

    /**
     * Its animated value runs from 0 to 960 over a 960 ms linear run, so each value equals the
     * milliseconds elapsed and the phase bounds below read as times.
     */
    ValueAnimator moveAnimator;
    /**
     * Built on the first layout pass and started only from moveAnimator's end listener.
     */
    ValueAnimator fadeAnimator;

    AnimatorPlayListener animatorPlayListener;
    View iconSlotView;

    /**
     * Callbacks in play order: start on the first layout, progress with the card's eased slide
     * fraction, end once the slide is done.
     */
    public interface AnimatorPlayListener {
        void onPlayStart();

        void onPlayProgress(float progress);

        void onPlayEnd();
    }

    public AppLockFullValueView(Context context) {
        super(context);
        // Each constructor registers the listener, because the scale and offsets can only be
        // computed after the view and the card have been measured.
        setupLayoutListener();
    }

    public AppLockFullValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AppLockFullValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutListener();
    }

    // Builds and wires the intro animations once the first layout pass has sized the views.
    private void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removing the listener first keeps the setup below from running again on later
                // layout passes; the removal call was renamed in Jelly Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (!destroyed) {
                    if (animatorPlayListener != null) {
                        animatorPlayListener.onPlayStart();
                    }
                    animating = true;
                    // The start scale makes the card as wide as this view, for example 1080 / 900
                    // = 1.2.
                    final float startScale = getWidth() * 1.0f / cardLayout.getWidth();
                    final float translationY;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Scaling keeps the card's centre fixed, so the scaled card grows by half
                        // its extra height below its bottom edge; a view 1920 high with the card
                        // at y 300, 600 high and scale 1.2 gives 1920 - 300 - 600 * 1.1 = 960,
                        // which puts the card's bottom at the view's bottom. On Lollipop and later
                        // the status bar height is also subtracted.
                        translationY = getHeight() - cardLayout.getY() - cardLayout.getHeight() * (1.0f + 0.5f * (startScale - 1.0f)) - BitmapTint.getStatusBarHeight();
                    } else {
                        translationY = getHeight() - cardLayout.getY() - cardLayout.getHeight() * (1.0f + 0.5f * (startScale - 1.0f));
                    }

                    cardLayout.setScaleX(startScale);
                    cardLayout.setScaleY(startScale);
                    cardLayout.setTranslationY(translationY);
                    // Hidden while the card is shown over it; shown again in moveAnimator's end
                    // listener.
                    placeholderView.setVisibility(INVISIBLE);

                    final Interpolator simpleInterpolator =
                            android.support.v4.view.animation.PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);
                    final Interpolator scale1Interpolator =
                            android.support.v4.view.animation.PathInterpolatorCompat.create(0.17f, 0f, 0.67f, 1f);
                    final Interpolator scale2Interpolator =
                            android.support.v4.view.animation.PathInterpolatorCompat.create(0.17f, 0f, 0.83f, 1f);

                    // Nothing starts this animator here; the skip button's click starts it after a
                    // 500 ms delay.
                    moveAnimator = ValueAnimator.ofFloat(0, 960f);
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            final float time = (float) animation.getAnimatedValue();
                            // The slide takes up the first 360 ms: the offset eases from
                            // translationY to zero, and the eased fraction is also passed on as
                            // progress.
                            if (time <= 360f) {
                                float interpolation = simpleInterpolator.getInterpolation(time / 360f);
                                cardLayout.setTranslationY(translationY * (1.0f - interpolation));
                                if (animatorPlayListener != null && !destroyed) {
                                    animatorPlayListener.onPlayProgress(interpolation);
                                }
                            } else if (time > 360f && time <= 460f) {
                                // Every frame that lands between 360 and 460 ms lands here, so
                                // onPlayEnd is delivered only while animating is still set.
                                cardLayout.setTranslationY(0);
                                if (animatorPlayListener != null && !destroyed && animating) {
                                    animatorPlayListener.onPlayEnd();
                                    animating = false;
                                }
                            }
                            // The scale runs in three eased steps: from the start scale to 0.9
                            // over 80–400 ms, up to 1.03 over 400–720, and back to 1.0 over
                            // 720–960. At 560 ms, for instance, the input to the second curve is
                            // (560 - 400) / 320 = 0.5.
                            if (time > 80f && time <= 400f) {
                                float interpolation = simpleInterpolator.getInterpolation((time - 80f) / 320f);
                                cardLayout.setScaleX(startScale + (0.9f - startScale) * interpolation);
                                cardLayout.setScaleY(startScale + (0.9f - startScale) * interpolation);
                            } else if (time > 400f && time <= 720f) {
                                float interpolation = scale1Interpolator.getInterpolation((time - 400f) / 320f);
                                cardLayout.setScaleX(0.9f + 0.13f * interpolation);
                                cardLayout.setScaleY(0.9f + 0.13f * interpolation);
                            } else if (time > 720f && time <= 960f) {
                                float interpolation = scale2Interpolator.getInterpolation((time - 720f) / 240f);
                                cardLayout.setScaleX(1.03f - 0.03f * interpolation);
                                cardLayout.setScaleY(1.03f - 0.03f * interpolation);
                            }
                            // Card chrome and the ad text fade out over the first 280 ms; the band
                            // from 280 to 380 then forces alpha to zero, so a frame that skips
                            // past 280 still leaves them fully transparent.
                            if (time <= 280f) {
                                float interpolation = simpleInterpolator.getInterpolation(time / 280.0f);
                                backgroundView.setAlpha(1 - interpolation);
                                secondaryView.setAlpha(1 - interpolation);
                                adIconView.setAlpha(1 - interpolation);
                                appLabelView.setAlpha(1 - interpolation);
                                appInfoView.setAlpha(1 - interpolation);
                                subtitleView.setAlpha(1 - interpolation);
                                dividerView.setAlpha(1 - interpolation);
                                skipButton.setAlpha(1 - interpolation);
                            } else if (time > 280f && time <= 380f) {
                                adIconView.setAlpha(0f);
                                appLabelView.setAlpha(0f);
                                appInfoView.setAlpha(0f);
                                subtitleView.setAlpha(0f);
                                dividerView.setAlpha(0f);
                                skipButton.setAlpha(0f);
                                backgroundView.setAlpha(0f);
                                secondaryView.setAlpha(0f);
                            }
                            AppLockFullValueView.this.invalidate();
                        }
                    });
                    moveAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(final Animator animation) {
                            // When the card run ends, the chrome is removed from layout and the
                            // card drops its scale and offset and is placed on the placeholder, so
                            // the final state holds even if frames were skipped.
                            subtitleView.setVisibility(GONE);
                            dividerView.setVisibility(GONE);
                            skipButton.setVisibility(GONE);
                            backgroundView.setVisibility(GONE);
                            secondaryView.setVisibility(GONE);

                            cardLayout.setScaleX(1.0f);
                            cardLayout.setScaleY(1.0f);
                            cardLayout.setTranslationY(0.0f);
                            cardLayout.setX(placeholderView.getX());
                            cardLayout.setY(placeholderView.getY());
                            placeholderView.setVisibility(VISIBLE);

                            // release sets destroyed before ending the animators, so this check
                            // stops the content fade from starting during teardown.
                            if (!destroyed && fadeAnimator != null) {
                                fadeAnimator.start();
                            }
                        }
                    });
                    moveAnimator.setInterpolator(new LinearInterpolator());
                    moveAnimator.setStartDelay(500L);
                    moveAnimator.setDuration(960);

                    // The text and icon start one card width to the right and slide in to x = 0.
                    final int moveX0 = cardLayout.getWidth();
                    // The vertical start offset comes from a dimension resource.
                    final int moveY0 = getResources().getDimensionPixelSize(R.dimen.hi);

                    // nativeAd is read here without a null check, so setAcbNativeAd has to be
                    // called before the first layout pass.
                    adTitleView.setText(nativeAd.getTitle());
                    adBodyView.setText(nativeAd.getBody());

                    // This animator's own path interpolator already eases progress, and each
                    // property applies the same curve again over its own part of the 0–1 range.
                    fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float progress = (float) animation.getAnimatedValue();

                            // The fade-in uses the first 60 percent of progress.
                            float alpha = simpleInterpolator.getInterpolation(progress / 0.6f);
                            appLabelView.setAlpha(alpha);
                            appInfoView.setAlpha(alpha);
                            adIconView.setAlpha(alpha);

                            // Horizontal movement is applied only once progress passes 0.4, and
                            // xProgress reaches 1 at progress 1, placing the views at moveX0 * 0 =
                            // 0.
                            float xProgress = simpleInterpolator.getInterpolation((progress - 0.6f) / 0.4f);
                            if (progress > 0.4f) {
                                adIconView.setX(moveX0 * (1.0f - xProgress));
                                appLabelView.setX(moveX0 * (1.0f - xProgress));
                                appInfoView.setX(moveX0 * (1.0f - xProgress));
                            }

                            // Up to progress 0.7 yProgress stays 1, which gives a zero vertical
                            // offset; after that the offset is moveY0 * (1 - yProgress) and eases
                            // back to zero by the end.
                            float yProgress = 1.0f;
                            if (progress > 0.2f && progress <= 0.7f) {
                                yProgress = 1.0f;
                            } else if (progress > 0.7f) {
                                yProgress = simpleInterpolator.getInterpolation((progress - 0.7f) / 0.3f);
                            }
                            adIconView.setY(moveY0 * (1.0f - yProgress));
                            appLabelView.setY(moveY0 * (1.0f - yProgress));
                            appInfoView.setY(moveY0 * (1.0f - yProgress));
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(final Animator animation) {
                            // At start the icon takes the size of the card's icon slot, and the
                            // label and info take the sizes, colours and widths of the ad title
                            // and body, so the later snap into those slots matches them.
                            adIconView.getLayoutParams().width = iconSlotView.getLayoutParams().width;
                            adIconView.getLayoutParams().height = iconSlotView.getLayoutParams().height;

                            appLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.hq));
                            appInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.hh));

                            appLabelView.setTextColor(getResources().getColor(R.color.br));
                            appInfoView.setTextColor(getResources().getColor(R.color.c1));
                            appLabelView.setLines(1);
                            appInfoView.setLines(1);

                            // Limiting each text view to one line, capped at its target's width
                            // with an end ellipsis, keeps long text inside the slot it replaces.
                            appLabelView.setMaxWidth(adTitleView.getWidth());
                            appInfoView.setMaxWidth(adBodyView.getWidth());

                            appInfoView.setEllipsize(TextUtils.TruncateAt.END);
                            appLabelView.setEllipsize(TextUtils.TruncateAt.END);

                            // Snap the ad views onto their final slots after the size changes are laid out.
                            post(new Runnable() {
                                @Override
                                public final void run() {
                                    // post defers this snap until after the queued layout pass, so
                                    // it reads the measured target positions.
                                    adIconView.setX(iconSlotView.getX());
                                    adIconView.setY(iconSlotView.getY());
                                    appLabelView.setX(adTitleView.getX());
                                    appLabelView.setY(adTitleView.getY());
                                    appInfoView.setX(adBodyView.getX());
                                    appInfoView.setY(adBodyView.getY());

                                    adIconView.setAlpha(1.0f);
                                    appLabelView.setAlpha(1.0f);
                                    appInfoView.setAlpha(1.0f);
                                }
                            });
                        }
                    });
                    // The content fade begins 200 ms after the card run ends and lasts 360 ms.
                    fadeAnimator.setStartDelay(200L);
                    fadeAnimator.setInterpolator(android.support.v4.view.animation.PathInterpolatorCompat
                            .create(0.4f, 0f, 0.2f, 1f));
                    fadeAnimator.setDuration(360);

                    // A one-element array, because the anonymous click listener cannot assign a
                    // captured local.
                    final boolean[] skipButtonClicked = {false};

                    skipButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(final View v) {
                            skipButtonClicked[0] = true;
                            if (!destroyed && moveAnimator != null) {
                                // Each click starts moveAnimator; nothing blocks a second click
                                // during a run.
                                moveAnimator.start();
                            }

                            // The click is reported as an analytics event named for the skip
                            // button, whether or not the animation starts.
                            AnalyticsReporter.logEventWithParams("AppLock_PageUnlock_FullScreenAds_Clicked", "Type", "SkipButton");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The identifiers map each field to a view in the inflated layout; the casts require those
        // views to be TextView, RelativeLayout, AcbNativeAdIconView and FlashButton.
        backgroundView = this.findViewById(R.id.ud);
        secondaryView = this.findViewById(R.id.ue);
        skipButton = (TextView) this.findViewById(R.id.uh);
        subtitleView = (TextView) this.findViewById(R.id.ug);
        dividerView = this.findViewById(R.id.uf);
        cardLayout = (RelativeLayout) this.findViewById(R.id.ay);
        placeholderView = this.findViewById(R.id.az);
        iconSlotView = this.findViewById(R.id.at);
        adTitleView = (TextView) this.findViewById(R.id.ba);
        adBodyView = (TextView) this.findViewById(R.id.ad);
        adIconView = (AcbNativeAdIconView) this.findViewById(R.id.av);
        appLabelView = (TextView) this.findViewById(R.id.b_);
        appInfoView = (TextView) this.findViewById(R.id.ac);
        flashButton = (FlashButton) this.findViewById(R.id.af);
    }

    /**
     * Despite its name, this sets a drawable as the background of the backdrop view, which must
     * already be inflated.
     */
    public void setBackgroundColor(Drawable bitmap) {
        backgroundView.setBackgroundDrawable(bitmap);
    }

    /**
     * Must be called before the first layout pass, which reads the ad's title and body.
     */
    public void setAcbNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setProtectedAppLabel(String appLabel) {
        this.protectedAppLabel = appLabel;
    }

    /**
     * Cleared by release, so the listener gets no calls after teardown.
     */
    public void setAnimatorPlayListener(AnimatorPlayListener animatorPlayListener) {
        this.animatorPlayListener = animatorPlayListener;
    }

    /**
     * Tears down the overlay: it releases the ad and ends and drops both animators.
     */
    public final void release() {
        // Setting destroyed and clearing the listener before ending the animators means any end
        // callbacks see the destroyed state and skip the listener and the fade start.
        destroyed = true;
        animatorPlayListener = null;
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd = null;
        }
        // Ending rather than cancelling moveAnimator applies its final values, and the destroyed
        // check keeps its end listener from starting fadeAnimator.
        if (moveAnimator != null) {
            moveAnimator.end();
            moveAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.end();
            fadeAnimator = null;
        }
    }
}
