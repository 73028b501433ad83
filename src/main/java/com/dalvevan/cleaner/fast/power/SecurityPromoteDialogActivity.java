/*
 * Shows a security promotion dialog whose title and message depend on scan results, with buttons
 * to scan, exit or close, and an ad slot revealed later. The ad waits on two independent events, a
 * remote-config delay and the ad view reporting it is ready. Each event sets its flag and calls
 * showAdIfReady, which proceeds once both flags are true. A receiver for the system close-dialogs
 * broadcast finishes the activity and is registered only between onStart and onStop. onDestroy
 * detaches the animator listeners and destroys the ad view.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecurityPromoteDialogActivity extends ToolbarActivity {
    private ExpressAdView adView;
    /**
     * Set by the ad view's ready callback, and together with delayDone it gates showAdIfReady.
     */
    boolean adLoaded;
    /**
     * Set once the configured delay has elapsed.
     */
    boolean delayDone;
    private ValueAnimator expandAnimator;
    /**
     * Set by the first back press so that the next one finishes.
     */
    private boolean exitStarted;

    private BroadcastReceiver closeDialogsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf);

        EventTracker.logEvent("", "security_promote_viewed");
        EventTracker.logEvent("", "promote_viewed_sum");

        // Remote config picks the illustration, with a default of 1. Values other than 1, 2 or 3
        // keep the first drawable.
        int type = (int)RemoteConfig.getDouble("", "illustration_type", 1);
        int typeUrl = R.drawable.ea;
        switch (type) {
            case 1:
                typeUrl = R.drawable.ea;
                break;
            case 2:
                typeUrl = R.drawable.eb;
                break;
            case 3:
                typeUrl = R.drawable.ec;
                break;
        }
        ImageView iv = (ImageView)findViewById(R.id.yb);
        iv.setImageResource(typeUrl);

        TextView tvtitle = (TextView)findViewById(R.id.alf);
        TextView tvmessage = (TextView)findViewById(R.id.ky);
        final boolean hasEverScanned = SecurityProvider.hasEverScanned(AppContext.getContext());
        int issuesNum = SecurityProvider.getRiskIssuesCount(AppContext.getContext());
        int malNum = SecurityProvider.getVirusAppPackageNameCount(AppContext.getContext());

        // With no issues and no malicious apps, the title and message change only when the user
        // has never scanned. Otherwise the layout's own texts stay.
        if (issuesNum > 0 || malNum > 0) {
            tvtitle.setText(R.string.a9x);
            String msg = null;
            if (malNum > 0 || issuesNum > 0) {
                // The string depends on which counts are nonzero and whether each equals 1. For
                // example, malNum 2 and issuesNum 1 pick zu formatted with 2, while 2 and 3 pick
                // zv with both counts.
                if (malNum <= 0) {
                    if (issuesNum == 1) {
                        msg = getString(R.string.zo);
                    } else{
                        msg = getString(R.string.zp, issuesNum);
                    }
                } else if (issuesNum <= 0) {
                    if (malNum == 1) {
                        msg = getString(R.string.zq);
                    } else{
                        msg = getString(R.string.zt, malNum);
                    }
                } else {
                    if (malNum == 1) {
                        if (issuesNum == 1) {
                            msg = getString(R.string.zr);
                        } else {
                            msg = getString(R.string.zs, issuesNum);
                        }
                    } else {
                        if (issuesNum == 1) {
                            msg = getString(R.string.zu, malNum);
                        } else {
                            msg = getString(R.string.zv, malNum, issuesNum);
                        }
                    }

                }
            }

            if (!TextUtils.isEmpty(msg)) {
               tvmessage.setText(msg);
            }

        } else {

            if (!hasEverScanned) {

                tvtitle.setText(R.string.zx);

                tvmessage.setText(R.string.zw);

            }

        }

        findViewById(R.id.hs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.logEventWithParams("MainBackLauncher_PromoteContent_Exit_Clicked",
                        "WhichContent", "security");
                finish();
                overridePendingTransition(0, 0);
                // Besides closing the dialog, a change is signalled on this content URI so
                // observers registered for it can react.
                getContentResolver().notifyChange(Uri.parse("content://com.dalvevan.cleaner.fast.powerMainActivity/close"), null);
            }
        });

        findViewById(R.id.a5g).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SecurityScanLauncher.launch(SecurityPromoteDialogActivity.this);
                Analytics.logEventWithParams("Alert_Security_Recommend_Clicked",
                        "IfScan", hasEverScanned ? "Yes" : "No");

                EventTracker.logEvent("", "security_promote_clicked");

                finish();
                overridePendingTransition(0, 0);
            }
        });

        Analytics.logEventWithParams("Alert_Security_Recommend_Viewed",
                "IfScan", hasEverScanned ? "Yes" : "No");

        View closeText = findViewById(R.id.ka);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        adView = new ExpressAdView(this, "MainAlert");

        adView.setSwitchCallback(new ExpressAdView.SwitchCallback() {
            @Override
            public void onSwitchFailed(ExpressAdView expressAdView, AdError adError) {

            }

            @Override
            public void onSwitchReady(ExpressAdView expressAdView) {
                adLoaded = true;
                showAdIfReady();
            }
        });

        // The delay is animation_waiting_time seconds from remote config: the default 1 gives 1000
        // ms, and 1.5 would give 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayDone = true;
                showAdIfReady();
            }
        }, (long)(RemoteConfig.getDouble("", "animation_waiting_time", 1) * 1000));

        closeDialogsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        Preloader.preload();

    }

    /**
     * Whichever of the delay and the ready callback comes second performs the reveal. synchronized
     * keeps the flag test and the reveal under the instance lock.
     */
    synchronized void showAdIfReady() {
        if (delayDone && adLoaded) {
            // With the animation flag on, the ad container grows from its current height by two
            // dimension resources over 300 ms, and the ad loads when the growth ends. Otherwise
            // the ad loads at once. Example: height 400 px with dimens of 100 and 20 px animates
            // from 400 to 520.
            if (RemoteConfig.getBoolean("", "whether_ad_load_animation", false)) {
                final View adContainer = findViewById(R.id.and);
                final int h = adContainer.getHeight();
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();

                findViewById(R.id.lb).setVisibility(View.VISIBLE);
                expandAnimator = ValueAnimator.ofInt(h, (int) (h + getResources().getDimension(R.dimen.fb) + getResources().getDimension(R.dimen.fc)));
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated height into the same LayoutParams object
                        // and reapplies it so the container lays out again.
                        layoutParams.height = (Integer) animation.getAnimatedValue();
                        adContainer.setLayoutParams(layoutParams);
                    }
                });
                expandAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadAd();
                    }
                });
                expandAnimator.setDuration(300);
                expandAnimator.start();
            } else {
                findViewById(R.id.lb).setVisibility(View.VISIBLE);
                loadAd();
            }
        }
    }

    /**
     * Places the ad view in its container, clearing anything there, sized to fill it (-1 is
     * MATCH_PARENT), and then asks it to switch ads. The listener logs when the ad is shown and
     * when it is closed.
     */
    void loadAd() {
        adView.setAutoSwitchAd(0);
        adView.setBackgroundResource(R.drawable.b6);
        adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                Analytics.logEventWithParams("MainBackLauncher_PromoteContentAD_Viewed",
                        "WhichContent", "security");

                EventTracker.logEvent("", "promote_ad_viewed");
            }

            @Override
            public void onAdClosed() {
                Analytics.logEventWithParams("MainBackLauncher_PromoteContentAD_Clicked",
                        "WhichContent", "security");
            }
        });
        FrameLayout container = (FrameLayout) findViewById(R.id.l0);
        container.removeAllViews();
        container.addView(adView, -1, -1);
        adView.requestSwitch();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.je;
    }

    @Override
    public void onBackPressed() {
        // The first back press only starts the hide animation on the ad container. The next one
        // finishes without a transition.
        if (exitStarted) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.t);
            findViewById(R.id.and).startAnimation(hideAnimation);
            exitStarted = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is created in onCreate, so it exists by the time onStart registers it, and
        // onStop unregisters it.
        IntentFilter i = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogsReceiver, i);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (closeDialogsReceiver != null) {
            unregisterReceiver(closeDialogsReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listeners keeps a running expansion from calling loadAd when it ends after
        // the activity is destroyed.
        if (expandAnimator != null) {
            expandAnimator.removeAllListeners();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
