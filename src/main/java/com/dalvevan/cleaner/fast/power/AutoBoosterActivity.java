/*
 * Shows a full-screen auto-boost screen. On resume it starts a spinning spinner and a sliding
 * logo, preloads a native ad when today's ad quota allows, and starts a two-second memory scan.
 * When the scan result arrives the intro fades out, and 300 ms later the screen takes one of two
 * paths: with no ready ad it finishes and shows a toast of the freed size and app count, and with
 * a ready ad it shows the ad with a result panel and records one more ad shown today. The flow is
 * one-shot: pausing cancels every pending step and finishes the activity, and back is ignored.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoBoosterActivity extends LanguageAwareActivity {
    AnimatorSet animatorSet = new AnimatorSet();
    ImageView spinnerView;
    ImageView logoView;
    LinearLayout dialogLayout;
    ViewGroup adContainer;
    /**
     * Set only by the ad's switch callback, and read once, after the intro fade, to choose between
     * the ad panel and the toast.
     */
    boolean adReady;
    ExpressAdView expressAd;
    /**
     * Ads shown on the current day. It stays 0 when the last stored ad date is not today, which
     * resets the daily quota when the day changes.
     */
    int adShownCount = 0;
    /**
     * Carries the 300 ms delay after the intro fades; onPause clears it.
     */
    Handler handler = new Handler();
    private AppMemoryLoader memoryLoader = new AppMemoryLoader();

    @Override
    public int getCurrentTheme() {
        return R.style.ly;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.a8, R.anim.a8);
        setContentView(R.layout.gy);

        // The count is read from the store named rocket_clean_auto_boost while the date comes from
        // AutoBoostPrefs.Prefs. Both keys are written through AutoBoostPrefs.Prefs when an ad is
        // shown.
        if (TimeUtils.isToday(AutoBoostPrefs.Prefs.getLong("PREF_KEY_LAST_AD_SHOWN_DATE"))) {
            adShownCount = PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_auto_boost").getInt("PREF_KEY_LAST_DATE_AD_SHOWN_COUNT", 0);
        }
        spinnerView = findViewById(R.id.anz);
        // The spinner, logo and result panel start hidden. The intro set's start listener reveals
        // the first two, and the ad path reveals the panel.
        spinnerView.setVisibility(View.INVISIBLE);
        logoView = findViewById(R.id.abr);
        logoView.setVisibility(View.INVISIBLE);
        dialogLayout = findViewById(R.id.dy);
        dialogLayout.setVisibility(View.INVISIBLE);
        adContainer = findViewById(R.id.bc);
        // Returning true consumes every touch on the panel, so taps do not reach the views beneath
        // it.
        dialogLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Preloader.preload();
    }

    @Override
    public void onResume() {
        super.onResume();

        // preload ads
        if (adShownCount < ConfigReader.getInt(0, "Application", "Modules", "AutoBooster", "AdsLimit") && !ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
            // Reached only while today's count is below the configured AdsLimit and external ads
            // are off for AutoBooster. Otherwise expressAd stays null and the result always ends
            // in a toast.
            adReady = false;
            expressAd = new ExpressAdView(this, "AutomaticExpress");
            expressAd.setAutoSwitchAd(2);
            expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdShown() {
                    Logger.log("AutoBoosterActivityTAG", "onAdShown");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("AutoBoosterActivityTAG", "onAdClicked");
                    WifiPrefs.reportWifiEvent("autoboost_ad_clicked");
                }
            });
            expressAd.setSwitchCallback(new ExpressAdView.SwitchCallback() {
                @Override
                public void onSwitchReady(ExpressAdView ad) {
                    Logger.log("AutoBoosterActivityTAG", "onAdReady");
                    // The choice between ad and toast is made once, about 2.5 s after resume, so
                    // an ad that becomes ready later is never shown.
                    adReady = true;
                }

                @Override
                public void onSwitchFailed(ExpressAdView ad, AdError error) {
                }
            });
        }

        //rotate animator
        ObjectAnimator anim = ObjectAnimator.ofFloat(spinnerView, "rotation", 0F, 360F);
        // One full turn every 500 ms, repeated until the set is cancelled at the end of the
        // fade-out.
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);

        // alpha animator
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(spinnerView, "alpha", 0.1F, 1F);
        alphaAnim.setDuration(200);

        // translate animator
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(logoView, "translationY", BitmapTint.dpToPx(50), 0F);
        // The logo rises from 50 dp below its resting place to zero offset in 200 ms while fading
        // in.
        translateAnim.setDuration(200);

        // logo alpha
        ObjectAnimator logoAlphaAnim = ObjectAnimator.ofFloat(logoView, "alpha", 0.1F, 1F);
        logoAlphaAnim.setDuration(200);

        // The spinner and logo stay invisible until the set actually starts.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                spinnerView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(anim, alphaAnim, translateAnim, logoAlphaAnim);
        animatorSet.start();

        AnalyticsReporter.logEvent("AutoBooster_Anim_Viewed");

        // The callback arrives about 2 s later on the main thread through the loader's handler. If
        // the activity pauses first, memoryLoader.stop() cancels it.
        memoryLoader.scanAppMemory(new AppMemoryLoader.LoadCallback() {
            @Override
            public void onResult(final int count, final String appMemString) {
                // spinner animator
                AnimatorSet animatorSet = new AnimatorSet();
                // A new local set shadows the field. The field keeps the looping intro and is
                // cancelled only when this fade-out ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(spinnerView, "alpha", 1F, 0F);
                animator.setDuration(200);

                // translate animator
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(logoView, "translationY", 0F, -BitmapTint.dpToPx(50));
                // The logo continues upward another 50 dp while fading, so it exits from where the
                // intro left it.
                translateAnim.setDuration(200);

                // logo alpha
                ObjectAnimator logoAlphaAnim = ObjectAnimator.ofFloat(logoView, "alpha", 1F, 0F);
                logoAlphaAnim.setDuration(200);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnalyticsReporter.logEvent("AutoBooster_Anim_Disappear");
                        // Stops the infinite spin, and removing its listeners drops the start
                        // listener that would make the views visible again.
                        AutoBoosterActivity.this.animatorSet.cancel();
                        AutoBoosterActivity.this.animatorSet.removeAllListeners();
                        spinnerView.setVisibility(View.INVISIBLE);
                        logoView.setVisibility(View.INVISIBLE);

                        // Timeline from onResume: a 2000 ms scan, a 200 ms fade, then this 300 ms
                        // delay, so the outcome appears about 2.5 s in.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("AutoBoosterActivityTAG", "adReady = " + adReady);
                                // Without a preloaded, ready ad the activity closes, and the
                                // result appears only as a toast joining the size string and the
                                // app count.
                                if (expressAd == null || !adReady) {
                                    finish();
                                    overridePendingTransition(0, 0);
                                    ToastHelper.showToast(AppContext.getContext().getString(R.string.cg, appMemString) + "\n" + AppContext.getContext().getString(R.string.c_, count));
                                    AnalyticsReporter.logEvent("AutoBooster_Toast_Viewed");
                                } else {
                                    adContainer.setVisibility(View.VISIBLE);
                                    adContainer.removeAllViews();
                                    // The ad is added at full width and 250 dp tall;
                                    // removeAllViews first keeps a single child in the container.
                                    adContainer.addView(expressAd, ViewGroup.LayoutParams.MATCH_PARENT, BitmapTint.dpToPx(250));
                                    // Today's time and the incremented count are stored together,
                                    // so a later launch on the same day starts from the new count
                                    // and stops preloading once it reaches AdsLimit.
                                    AutoBoostPrefs.Prefs.putLong("PREF_KEY_LAST_AD_SHOWN_DATE", System.currentTimeMillis());
                                    AutoBoostPrefs.Prefs.putInt("PREF_KEY_LAST_DATE_AD_SHOWN_COUNT", ++adShownCount);
                                    AnalyticsReporter.logEvent("AutoBooster_Ad_Viewed");
                                    WifiPrefs.reportWifiEvent("autoboost_ad_viewed");


                                    AnalyticsReporter.logEvent("AutoBooster_Alert_Viewed");
                                    AnalyticsEvents.reportEvent("autoboost_alert_viewed");
                                    WifiPrefs.reportWifiEvent("autoboost_alert_viewed");

                                    // The panel shows the same two strings as the toast, filled
                                    // with the same size and count.
                                    TextView resultText = findViewById(R.id.abb);
                                    resultText.setText(getResources().getString(R.string.cg, appMemString));

                                    TextView runningAppCountText = findViewById(R.id.aba);
                                    runningAppCountText.setText(getResources().getString(R.string.c_, count));

                                    findViewById(R.id.dz).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                            overridePendingTransition(0, 0);
                                        }
                                    });

                                    // The panel fades in over 200 ms and is made visible when the
                                    // fade starts, since it was left INVISIBLE in onCreate.
                                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dialogLayout, "alpha", 0F, 1F);
                                    alphaAnim.setDuration(200);
                                    alphaAnim.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            dialogLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    alphaAnim.start();
                                }
                            }
                        }, 300);
                    }
                });
                animatorSet.playTogether(animator, translateAnim, logoAlphaAnim);
                animatorSet.start();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the pending 300 ms step so nothing from the result flow runs after finish.
        handler.removeCallbacksAndMessages(null);

        animatorSet.cancel();
        animatorSet.removeAllListeners();

        // Stops the loader's own handler and listener, which this activity's handler does not
        // cover.
        memoryLoader.stop();
        // Any pause ends the screen, so the flow never resumes halfway, and the setup in onResume
        // runs only once per instance.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // expressAd is null when the quota check or the external-ads check skipped preloading.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * Back does nothing, so the screen closes only through the dz view, a pause, or the toast
     * path.
     */
    @Override
    public void onBackPressed() {
        // disable back button
    }
}
