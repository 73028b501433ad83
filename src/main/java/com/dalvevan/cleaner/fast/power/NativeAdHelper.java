/*
 * Renders a native ad into a container and replaces it with a fresh ad after each click.
 * displayBottomPictureAd inflates the ad layout, wires its title, body, image, icon, choice and
 * action views into a NativeAdView2, and sets a click listener on the current ad; it then clears
 * the container and binds the ad. A click gets the next ad either from PromoteAdHolder, shown
 * after 3 s through PromoteNativeAdDelayTask, or from an AdLoader2, shown through
 * PromoteNativeAdLoadCallback, and either way displayBottomPictureAd runs again. The fields are
 * package-private so that those tasks and the activity's teardown can update currentAd, shownAds,
 * adLoader and destroyed.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

import net.appcloudbox.ads.base.ContainerView.AcbNativeAdIconView;
import net.appcloudbox.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdHelper {
	
	private Context context;
    /**
     * This is the ad bound by the next display; each successful poll or load replaces it.
     */
    NativeAd currentAd;
	private ViewGroup container;
	private View contentView;
    /**
     * Non-null while a load is in progress; onAdFinished or the activity's teardown clears it, and
     * a click in the meantime starts no second load.
     */
    AdLoader2 adLoader;

    /**
     * Records every ad that has been made current, starting with the one given to the constructor,
     * so that teardown can release them all.
     */
    List<NativeAd> shownAds = new ArrayList<>();

    /**
     * Called at the end of every click on a displayed ad, whether or not a new ad is fetched.
     */
    NativeAd.AdClickListener adRefreshListener;
    /**
     * Once true, delayed redisplays are skipped and newly loaded ads are released instead of
     * shown.
     */
    boolean destroyed;
    /**
     * new Handler() binds to the looper of the thread that creates the helper, so the delayed
     * redisplay runs on that thread.
     */
    Handler handler = new Handler();

    public NativeAdHelper(Context context, NativeAd currentAd, ViewGroup container, View contentView) {
        this.context = context;
        this.currentAd = currentAd;
        this.container = container;
        this.contentView = contentView;

        shownAds.add(currentAd);
    }

    public final void displayBottomPictureAd(final boolean animate) {

		NativeAdView2 adView2 = new NativeAdView2(context);
        // The layout is inflated without a parent and becomes the content of adView2, which is the
        // view actually added to the container.
        final View view = LayoutInflater.from(context).inflate(R.layout.km, null);
        adView2.setContentView(view);

        adView2.setAdTitleView((TextView)view.findViewById(R.id.a8f));
        adView2.setAdBodyView((TextView)view.findViewById(R.id.a7u));

        AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView)view.findViewById(R.id.a8d);
        // RGB_565 uses 2 bytes per pixel with no alpha, against 4 bytes for ARGB_8888.
        primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
        primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adView2.setAdPrimaryView(primaryView);

        AcbNativeAdIconView iconView = (AcbNativeAdIconView)view.findViewById(R.id.aw);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView2.setAdIconView(iconView);

        adView2.setAdChoiceView((ViewGroup)view.findViewById(R.id.a7x));

        FlashButton actionButton = (FlashButton)view.findViewById(R.id.a7v);
        actionButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }

        actionButton.setRepeatCount(10);
        adView2.setAdActionView(actionButton);

        // The listener is set on the ad about to be shown, and its redisplay runnable captures
        // animate, so every replacement ad appears in the same mode as the first.
        currentAd.clickListener = new NativeAd.AdClickListener() {
            @Override
            public final void onAdClicked() {
                Runnable redisplay = new Runnable() {
                    @Override
                    public final void run() {
                        displayBottomPictureAd(animate);
                    }
                };

                // Swap in a fresh ad after a click: use a cached one if available, else load one
                Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd()");
                // If fullscreen ads are disabled, a click only notifies adRefreshListener and the
                // current ad stays in place.
                if (PromoteUtil.isFullscreenAdEnabled()) {
                    // A load is already running, and its callback will redisplay, so this click
                    // fetches nothing.
                    if (adLoader != null) {
                        Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd(), loading");
                    } else {
                        NativeAd nativeAd = PromoteAdHolder.getInstance().pollNativeAd();
                        if (nativeAd != null) {
                            Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd(), fetchAcbNativeAd success");
                            shownAds.add(nativeAd);
                            currentAd = nativeAd;
                            // The queued ad is shown 3000 ms later, and the task skips the
                            // redisplay if the helper has been destroyed by then.
                            handler.postDelayed(new PromoteNativeAdDelayTask(NativeAdHelper.this, redisplay), 3000L);
                        } else {
                            Logger.log("PROMOTE_NATIVE_AD_HELPER", "loadNewNativeAd(), start load ad");
                            // The loader is stored first, so clicks made while it is loading take
                            // the branch above.
                            adLoader = AdLoaderFactory.createLoader("BoostDone");
                            adLoader.load(new PromoteNativeAdLoadCallback(NativeAdHelper.this, redisplay));
                        }
                    }
                }

                if (adRefreshListener != null) {
                    adRefreshListener.onAdClicked();
                }
            }
        };

        // In animated mode the view stays transparent until its first layout gives it a height;
        // then it slides up by that height and fades in, both after 560 ms. A 300 px tall view
        // moves from translationY 300 to 0 over 200 ms and reaches full opacity after 100 ms.
        if (animate) {
            view.setAlpha(0.0F);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if(Build.VERSION.SDK_INT < 16) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{(float)view.getHeight(), 0.0F});
                    translateAnim.setDuration(200L);
                    translateAnim.setInterpolator(new DecelerateInterpolatorCompat());
                    translateAnim.setStartDelay(560L);
                    translateAnim.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    translateAnim.start();
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
                    alphaAnim.setDuration(100L);
                    alphaAnim.setInterpolator(new DecelerateInterpolatorCompat());
                    alphaAnim.setStartDelay(560L);
                    alphaAnim.start();
                    // The close view fades in as part of the same layout callback; without
                    // animation it appears at once.
                    showButton(true);
                }
            });
        } else {
            showButton(false);
        }

        // Converts 90 dp to pixels: with a density of 2.0 this gives 180 px of top padding.
        int height = (int)(90.0F * context.getResources().getDisplayMetrics().density);
        container.setPadding(0, height, 0, 0);
        // Clearing the container makes each redisplay replace the previous ad view instead of
        // stacking on top of it.
        container.removeAllViews();
        container.addView(adView2);

        adView2.bindNativeAd(currentAd);

        Logger.log("PROMOTE_NATIVE_AD_HELPER", "displayAdViewStyleBottomPicture(), url = " + currentAd.getUrl());
	}

    final void showButton(boolean animate) {
        // Every display makes the close view clickable; in animated mode it fades from 0 to 1 over
        // 300 ms after a 600 ms delay.
        contentView.setClickable(true);
        if (!animate) {
            contentView.setAlpha(1.0F);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", new float[]{0.0F, 1.0F});
            animator.setDuration(300L);
            animator.setInterpolator(new DecelerateInterpolatorCompat());
            animator.setStartDelay(600L);
            animator.start();
        }
    }

}
