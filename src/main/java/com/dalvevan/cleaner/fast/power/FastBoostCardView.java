/*
 * Runs the one-tap boost card. show inflates the layout, decides whether to load a native ad,
 * starts the entrance and spin animations, and schedules two timers. The result reveal needs both
 * a 3-second minimum spin and a status update, which comes from updateStatus or from a forced
 * empty update at 12 seconds. Whichever of the two arrives last calls
 * stopRotateAnimAndStartShowCardAnim, which chains the pulse, ripple, check-mark and shrink
 * animations. setNativeAd similarly waits for both a finished ad load and the adReady flag set
 * during that chain, then shows the ad or a recommended content view. state goes from 0 to 1 in
 * show and from 1 to 2 in cancel, and the asynchronous steps check it so that nothing proceeds
 * after cancel.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;
import com.bridazo.test.view.FlashButton;

import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class FastBoostCardView extends RelativeLayout {
    /**
     * Set in show; it receives the result-card dismissal and the Back/Menu key presses.
     */
    CardListener listener;
    AdListener2 adListener;
    /**
     * Passed to show and reused as the "From" analytics value and as the prefix of the content
     * callback's name.
     */
    String source;
    /**
     * The first ad from the load; cancel releases it.
     */
    NativeAd nativeAd;
    /**
     * Set only when the recommended-content fallback builds something; cancel releases it.
     */
    FastBoostContent content;
    ViewGroup cardContainer, rotateContainer, resultContainer, adContainer;
    ImageView pulseImage, circleImage, rippleImage, dotImage;
    TextView statusText;
    CheckMarkAnimationView checkMarkView;
    /**
     * No path returns to 0, so show can take effect once per instance, and cancel acts only after
     * show.
     */
    int state = 0; // 0 - init, 1 - doing, 2 - cancelled

    /**
     * Bound to the looper of the thread that constructs the view; it runs the timed steps and
     * status updates, and cancel clears all of its pending callbacks.
     */
    Handler handler = new Handler();
    /**
     * textUpdated and delayElapsed together gate the result reveal; adLoadFinished and adReady
     * together gate setNativeAd; noAd marks that no ad load was started.
     */
    boolean textUpdated, delayElapsed, adLoadFinished, adReady, noAd;
    /**
     * Holds the first status text until the card is revealed; an empty value hides the status view
     * instead.
     */
    CharSequence pendingStatus;

    public FastBoostCardView(Context context) {
        super(context);
    }

    public interface AdListener2 {
        void onClosed();
    }

    public interface CardListener {
        /**
         * If the result card is dismissed by the user
         */
        void onDismissed();

        /**
         * If the user presses the Back or Menu button
         */
        void onBackPressed();
    }

    public synchronized void setAdListener(AdListener2 l) {
        adListener = l;
    }

    public final synchronized void show(final String s, CharSequence title, CharSequence message, CardListener listener) {
        // Any call made once state has left 0, whether after an earlier show or after cancel, does
        // nothing.
        if (state == 0) {
            state = 1;
            source = s;
            this.listener = listener;

            final View v = inflate(getContext(), R.layout.c0, null);
            addView(v);
            // The close button fades the result card out over 195 ms before reporting onDismissed;
            // clicks after the card is closed are ignored.
            findViewById(R.id.a5o).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // fade out the result card, then notify the listener
                    if (isClosed()) {
                        return;
                    }

                    resultContainer.animate().alpha(0).setDuration(195)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    if (FastBoostCardView.this.listener != null) {
                                        FastBoostCardView.this.listener.onDismissed();
                                    }
                                }
                            }).start();
                }
            });
            cardContainer = (ViewGroup) findViewById(R.id.a5h);
            rotateContainer = (ViewGroup) findViewById(R.id.a5w);
            pulseImage = (ImageView) findViewById(R.id.a5u);
            circleImage = (ImageView) findViewById(R.id.a5p);
            rippleImage = (ImageView) findViewById(R.id.a5s);
            dotImage = (ImageView) findViewById(R.id.a5r);
            checkMarkView = (CheckMarkAnimationView) findViewById(R.id.a5q);
            resultContainer = (ViewGroup) findViewById(R.id.a5j);
            statusText = (TextView) findViewById(R.id.a5l);
            adContainer = (ViewGroup) findViewById(R.id.a5i);

            ((TextView) findViewById(R.id.a5m)).setText(title);
            ((TextView) findViewById(R.id.a5k)).setText(message);
            FastBoostModuleManager ret = FastBoostModuleManager.getInstance();
            boolean shouldDisplay;
            // An ad is considered only when the network is connected and the placement's holder
            // reports that an ad should be displayed.
            if (NetworkUtils.isNetworkConnected() && ret.factories.shouldDisplayAdWithin("", null)) {
                shouldDisplay = true;
            } else {
                shouldDisplay = false;
            }
            Logger.info("RR_PLACEMENT", "FastBoostPlacement shouldDisplayAd() shouldDisplay = " + shouldDisplay);

            // Even then, the ad is loaded from the "PromoteCard" loader only while the
            // external-ads policy is off for this view; otherwise noAd sends setNativeAd straight
            // to the content fallback.
            if (shouldDisplay && !ExternalAdsPolicy.isExternalAdsEnabled("FastBoostView")) {
                // Ad
                AdLoaderFactory.createLoader("PromoteCard").load(new AdLoader2.AdLoadListener() {
                    @Override
                    public final void onAdReceived(List<NativeAd> ads) {
                        // An empty or null list leaves adLoadFinished false, so onAdFinished still
                        // runs the fallback.
                        if (ads != null && !ads.isEmpty()) {
                            nativeAd = ads.get(0);
                            adLoadFinished = true;

                            // Returns early unless the animation has already set adReady; the
                            // later call at the end of the animation then shows the ad.
                            setNativeAd();
                        }
                    }

                    @Override
                    public final void onAdFinished(AdError error) {
                        // Without an ad received, the recommended content takes the slot.
                        if (!adLoadFinished) {
                            // When ads were already received, this branch is skipped, so
                            // setNativeAd is not called a second time by the load.
                            adLoadFinished = true;
                            setNativeAd();
                        }
                    }
                });
            } else {
                noAd = true;
            }

            AnalyticsReporter.logEventWithParams("OneTapBoost_Anim_Start", "From", s);
            // post defers the animation start to a later turn of the view's message queue instead
            // of running it inside show.
            post(new Runnable() {
                @Override
                public final void run() {
                    Logger.debug("FastBoostView", "startAnimation()");

                    cardContainer.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(PathInterpolatorCompat.create(
                            0.11f, 0, 0.35f, 1)).setDuration(280).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isClosed()) {
                                // The large negative angle over 20 s keeps the spinner turning
                                // until the pulse step or cancel stops it.
                                rotateContainer.animate().rotation(-100000).setDuration(20000).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                            }
                        }
                    }).start();

                    // Minimum spin time. For example, if updateStatus arrives at 1 s, this
                    // runnable starts the reveal at 3 s; if it arrives at 5 s, handleTextUpdate
                    // starts it then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayElapsed = true;
                            if (textUpdated) {
                                stopRotateAnimAndStartShowCardAnim();
                            }
                        }
                    }, 3000);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A fallback at 12 s: if no status has arrived, an empty one forces
                            // the reveal with the status text hidden, and if one has arrived,
                            // handleTextUpdate ignores this call.
                            updateStatus("");
                        }
                    }, 12000);
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key actions are not filtered, so the listener is called for every Back or Menu event,
        // presses and releases alike, and the event still goes on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (listener != null) {
                    listener.onBackPressed();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public final synchronized boolean isClosed() {
        // True both before show and after cancel, so callbacks also stop on a view that was never
        // shown.
        return state == 0 || state == 2;
    }

    public final synchronized void cancel() {
        // Only a running card can be cancelled. Clearing the handler drops the pending timers and
        // posted status updates, while animators that are already running keep going and stop
        // themselves through their isClosed checks.
        if (state == 1) {
            state = 2;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (rotateContainer != null) {
                rotateContainer.animate().cancel();
            }
            if (nativeAd != null) {
                nativeAd.release();
            }
            if (content != null) {
                content.release();
            }
        }
    }

    // Shows the loaded ad once both the ad load and the card animation are done,
    // otherwise falls back to the recommended content.
    private void setNativeAd() {
        // When no ad load was started, the ad branch is skipped entirely and control goes to the
        // content fallback.
        if (!noAd) {
            // Called both by the ad callbacks and by the animation; only the second of the two
            // calls gets past this check. For example, an ad that arrives at 2 s returns here, and
            // the call after the check mark sets adReady then shows it.
            if (!adLoadFinished || !adReady) {
                return;
            }
            // A null, released or expired ad falls through to the recommended content below.
            if (nativeAd != null && !nativeAd.released && !nativeAd.isExpired()) {
                // After cancel, the method returns here without showing the ad and without the
                // fallback.
                if (state != 2) {
                    nativeAd.clickListener = new NativeAd.AdClickListener() {
                        @Override
                        public final void onAdClicked() {
                            AnalyticsReporter.logEventWithParams("Ad_Clicked", "From", source + "_FastBoost_AD");
                            AnalyticsReporter.logEventWithParams("FastBoost_Ads_Clicked", "From", source + "_FastBoost");
                        }
                    };
                    int resId = R.layout.i0;
                    NativeAdView2 nativeAdView = new NativeAdView2(AppContext.getContext());
                    View contentView = LayoutInflater.from(AppContext.getContext()).inflate(resId, null);
                    nativeAdView.setContentView(contentView);

                    AcbNativeAdIconView iconView = (AcbNativeAdIconView) contentView.findViewById(R.id.a84);
                    // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving
                    // the memory the ad images use.
                    iconView.setBitmapConfig(Bitmap.Config.RGB_565);
                    nativeAdView.setAdIconView(iconView);

                    AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) contentView.findViewById(R.id.a8d);
                    primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                    primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                    nativeAdView.setAdPrimaryView(primaryView);

                    nativeAdView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.ah));

                    TextView title = (TextView) contentView.findViewById(R.id.a8f);
                    nativeAdView.setAdTitleView(title);

                    TextView body = (TextView) contentView.findViewById(R.id.a7u);
                    nativeAdView.setAdBodyView(body);

                    FlashButton actionButton = (FlashButton) contentView.findViewById(R.id.a7v);
                    actionButton.setRepeatCount(10);
                    nativeAdView.setAdActionView(actionButton);

                    // Clears the slot first so that it holds only one ad or content view.
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdView);

                    nativeAdView.bindNativeAd(nativeAd);
                    // The viewed events are logged only after the ad is bound into the slot.
                    AnalyticsReporter.logEventWithParams("Ad_Viewed", "From", source + "_FastBoost_AD");
                    AnalyticsReporter.logEventWithParams("FastBoost_Ads_Viewed", "From", source + "_FastBoost");
                }
                return;
            }
        }
        // Reached when no ad load was started, the load finished without ads, or the ad was
        // unusable.
        if (state != 2) {
            FastBoostModuleManager ret = FastBoostModuleManager.getInstance();
            Logger.info("RR_PLACEMENT", "FastBoostPlacement createValidContent()");
            // The holder may return no creator; the slot is then left empty and content stays
            // null.
            ContentFactory2 factory = ret.factories.getValidContentCreator(null);
            FastBoostContent contentInner;
            if (factory == null) {
                Logger.info("RR_PLACEMENT", "FastBoostPlacement createValidContent() The factory is null, Return!");
                contentInner = null;
            } else {
                Logger.info("RR_PLACEMENT", "FastBoostPlacement createValidContent() moduleName = " + factory.getContentId());
                contentInner = factory.createContent();
            }

            if (contentInner != null) {
                View hbView = contentInner.createView(new ModuleCallback() {
                    @Override
                    public String getName() {
                        return source + "_FastBoost";
                    }

                    @Override
                    public final void onEvent(String event) {
                        // adListener is told about the event even when the card is already closed;
                        // only the fade-out and dismissal are skipped then.
                        synchronized (FastBoostCardView.class) {
                            if (adListener != null) {
                                adListener.onClosed();
                            }
                        }
                        if (isClosed()) {
                            return;
                        }

                        // Same fade-and-dismiss sequence as the close button.
                        resultContainer.animate().alpha(0).setDuration(195)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        if (listener != null) {
                                            listener.onDismissed();
                                        }
                                    }
                                }).start();
                    }
                });
                // Kept even if the view is null, so cancel can still release it.
                content = contentInner;
                if (hbView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(hbView);
                }
            }
        }
    }

    public final void updateStatus(final CharSequence newStatus) {
        // Posting lets the handler thread handle the update, and cancel can drop it if it is still
        // pending.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                handleTextUpdate(newStatus);
            }
        });
    }

    private void handleTextUpdate(CharSequence newStatus) {
        // Only the first update counts, so later calls, including the 12-second fallback, are
        // ignored.
        if (textUpdated || isClosed()) {
            return;
        }

        textUpdated = true;
        pendingStatus = newStatus;
        // If the 3-second delay has not passed yet, the delay runnable will start the reveal when
        // it does.
        if (delayElapsed) {
            stopRotateAnimAndStartShowCardAnim();
        }
    }

    private void stopRotateAnimAndStartShowCardAnim() {
        Logger.debug("FastBoostView", "stopRotateAnimAndStartShowCardAnim()");

        // Protects the delayed calls from the timer and handleTextUpdate against a card cancelled
        // in the meantime.
        if (isClosed()) {
            return;
        }

        // The ripple shrinks to half size while fading out; at f = 0.5 its scale is 0.75 and its
        // alpha 0.5.
        ValueAnimator anim1 = ValueAnimator.ofFloat(0, 1);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setDuration(120);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                rippleImage.setScaleX(1 - 0.5f * f);
                rippleImage.setScaleY(1 - 0.5f * f);
                rippleImage.setAlpha(1 - f);
            }
        });
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isClosed()) {
                    return;
                }

                // Draws the check mark from progress 0 to 1 over 240 ms; the view is made visible
                // when this animation starts.
                ValueAnimator anim2 = ValueAnimator.ofFloat(0, 1);
                anim2.setDuration(240);
                anim2.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 0.1f));
                anim2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        checkMarkView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isClosed()) {
                            return;
                        }

                        // Posting moves the result setup out of the animator's end callback onto
                        // the handler's queue.
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (isClosed()) {
                                    return;
                                }
                                // The result card starts at 1.2 scale so that the reveal below can
                                // settle it back to 1.
                                resultContainer.setScaleX(1.2f);
                                resultContainer.setScaleY(1.2f);
                                // Marks the animation side as ready; setNativeAd then shows the ad
                                // if the load has also finished, or the fallback content.
                                adReady = true;

                                setNativeAd();

                                if (!TextUtils.isEmpty(pendingStatus)) {
                                    statusText.setText(pendingStatus);
                                } else {
                                    statusText.setVisibility(GONE);
                                }

                                // Because start is taken just before scheduling, the elapsed time
                                // is near 0 and the delay comes out at about 320 ms; for example,
                                // 10 ms elapsed gives 310 ms, and Math.max keeps the delay from
                                // going negative.
                                final long start = System.currentTimeMillis();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // shrink the check mark and circle, then reveal the result card
                                        if (isClosed()) {
                                            return;
                                        }

                                        // Shrinks and fades the check mark and the circle together
                                        // from 1 to 0 over 280 ms.
                                        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                                        animator.setInterpolator(PathInterpolatorCompat.create(0.61f, 0, 0.83f, 1));
                                        animator.setDuration(280);
                                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float f = (float) animation.getAnimatedValue();
                                                checkMarkView.setAlpha(f);
                                                checkMarkView.setScaleX(f);
                                                checkMarkView.setScaleY(f);

                                                circleImage.setAlpha(f);
                                                circleImage.setScaleX(f);
                                                circleImage.setScaleY(f);
                                            }
                                        });
                                        animator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public final void onAnimationEnd(Animator animation) {
                                                if (isClosed()) {
                                                    return;
                                                }
                                                // Settles the result card from 1.2 to 1 scale at
                                                // full opacity over 400 ms after a 120 ms delay; the
                                                // spinner card is hidden only when this finishes.
                                                resultContainer.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(PathInterpolatorCompat.create(
                                                        0.12f, 0, 0.35f, 1)).setDuration(400).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        cardContainer.setVisibility(GONE);
                                                    }
                                                }).start();
                                            }
                                        });
                                        animator.start();
                                    }
                                }, Math.max(0, 320 - (System.currentTimeMillis() - start)));

                                AnalyticsReporter.logEventWithParams("PromoteCardViewed", "from", source);
                                AnalyticsReporter.logEventWithParams("OneTapBoost_Card_Viewed", "From", source);
                            }
                        });
                    }
                });
                anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        checkMarkView.setProgress(f);
                    }
                });
                anim2.start();
            }
        });
        // The first step of the chain: the pulse grows to 1.1 scale while fading out, so at f =
        // 0.5 its scale is 1.05 and its alpha 0.5.
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0, 1);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setDuration(160);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                pulseImage.setScaleX(1 + 0.1f * f);
                pulseImage.setScaleY(1 + 0.1f * f);
                pulseImage.setAlpha(1 - f);
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isClosed()) {
                    return;
                }
                // Stops the entrance animation and the long spin, fades out the dot, and starts
                // the ripple animation, which in turn starts the check mark.
                cardContainer.animate().cancel();
                rotateContainer.animate().cancel();
                dotImage.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(120).start();
                anim1.start();
            }
        });
        // The order is pulse, ripple, check mark, posted setup, the roughly 320 ms wait, shrink,
        // and finally the result reveal.
        pulseAnimator.start();
    }
}
