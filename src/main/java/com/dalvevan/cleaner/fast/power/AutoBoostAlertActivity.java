/*
 * Full-screen alert that runs a memory scan through AppMemoryLoader and plays a chain of
 * animations ending in a result message, then closes itself. onCreate wires the views, a home-key
 * receiver, the close and overflow-menu buttons and, when ExternalAdsPolicy reports false for
 * "AutoBooster", an ExpressAdView. onStart begins the scan and the entrance animation. The scan
 * callback then runs grow, fade, shrink and check-mark stages, and each stage is started from the
 * end of the one before it. onDestroy undoes what the other methods set up: the receiver, pending
 * handler posts, the scan and the ad view.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;

public class AutoBoostAlertActivity extends LanguageAwareActivity {

    /**
     * Scan helper started in onStart and stopped in onDestroy. Its callback passes the result both
     * as a number and as preformatted text, and only the text is used here.
     */
    private AppMemoryLoader boostTask = new AppMemoryLoader();
    private TextView messageView;
    /**
     * Created and registered in onCreate and unregistered in onDestroy. The two calls must stay
     * paired, because an unregister without a matching register throws.
     */
    private BroadcastReceiver closeReceiver;
    /**
     * Created only when the ad branch in onCreate runs, so it stays null otherwise and onDestroy
     * checks for that.
     */
    private ExpressAdView adView;

    ViewGroup mainContainer, rotatingRing;
    ImageView growIcon, shrinkIcon, fadingIcon;
    CheckMarkAnimationView checkMarkView;

    /**
     * Created with the activity, so it posts to the main thread. It holds the delayed auto-close,
     * which onDestroy clears.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same animation resource fills both slots. The home-key close reuses this pair, while
        // the other close paths pass 0, 0 for no transition.
        overridePendingTransition(R.anim.a8, R.anim.a8);
        setContentView(R.layout.d1);

        mainContainer = (ViewGroup) findViewById(R.id.a5h);
        rotatingRing = (ViewGroup) findViewById(R.id.a5w);
        growIcon = (ImageView) findViewById(R.id.a5u);
        shrinkIcon = (ImageView) findViewById(R.id.a5s);
        fadingIcon = (ImageView) findViewById(R.id.a5r);
        checkMarkView = (CheckMarkAnimationView) findViewById(R.id.a5q);
        messageView = (TextView) findViewById(R.id.c6);
        // Initial text shown while scanning; the scan callback replaces it.
        messageView.setText(getString(R.string.c4));

        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The system-dialogs broadcast carries a "reason" extra, and only "homekey" closes
                // the alert. A missing extra gives null, which TextUtils.equals treats as unequal,
                // so the alert stays open.
                final String action = intent.getStringExtra("reason");
                if (TextUtils.equals(action, "homekey")) {
                    finish();
                    overridePendingTransition(R.anim.a8, R.anim.a8);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, intentFilter);

        findViewById(R.id.e1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.e2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Popup anchored to the tapped overflow view; the inflated menu supplies the two
                // items handled below.
                final android.support.v7.widget.PopupMenu toolbarHelper = new android.support.v7.widget.PopupMenu(AutoBoostAlertActivity.this, view);
                getMenuInflater().inflate(R.menu.c, toolbarHelper.getMenu());

                toolbarHelper.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(final MenuItem menuItem) {
                        // Handled items break out to return true. Any other id returns false, so
                        // the popup treats it as unhandled.
                        final boolean b = true;
                        switch (menuItem.getItemId()) {
                            case R.id.amx: {
                                // Turning auto boost off from this menu records the choice as a
                                // user action through CallAssistantManager.
                                CallAssistantManager.setAutoBoosterUserOp(AutoBoostAlertActivity.this, false);
                                finish();
                                AutoBoostAlertActivity.this.overridePendingTransition(0, 0);
                                break;
                            }
                            case R.id.afh: {
                                // The dialog reports a mode index. Indexes 0 to 3 each show their
                                // own toast and any other value shows none. Every value, including
                                // unknown ones, is stored under PREF_KEY_AUTO_BOOST_MODE in the
                                // auto boost preference file.
                                final BaseDialog dialog = AutoBoostModeDialog.createDialog(AutoBoostAlertActivity.this, new AutoBoostModeDialog.ModeCallback() {
                                    @Override
                                    public final void onModeSelected(final int n) {
                                        if (n == 0) {
                                            ToastHelper.showToast(getString(R.string.ce));
                                        } else if (n == 1) {
                                            ToastHelper.showToast(getString(R.string.cb));
                                        } else if (n == 2) {
                                            ToastHelper.showToast(getString(R.string.cd));
                                        } else if (n == 3) {
                                            ToastHelper.showToast(getString(R.string.cc));
                                        }
                                        AutoBoostPrefs.Prefs.putInt("PREF_KEY_AUTO_BOOST_MODE", n);
                                    }
                                });
                                showDialog(dialog);
                                break;
                            }
                            default:
                                return false;
                        }
                        return b;
                    }
                });

                toolbarHelper.show();
            }
        });

        // The ad block runs only when isExternalAdsEnabled returns false for "AutoBooster".
        if (!ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
            final ViewGroup adViewContainer = (ViewGroup) findViewById(R.id.s7);
            adViewContainer.setVisibility(View.VISIBLE);
            adView = new ExpressAdView(this, "AutomaticExpress");
            adView.setAutoSwitchAd(0);
            adView.setBackgroundResource(R.drawable.d0);
            adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                @Override
                public void onAdShown() {
                    EventTracker.logEvent("", "auto_boost_ad_view");
                }

                @Override
                public void onAdClosed() {
                    EventTracker.logEvent("", "auto_boost_ad_click");
                }
            });
            // The container is cleared before adding, so it holds only this ad view. -2, -2 is
            // WRAP_CONTENT for width and height.
            adViewContainer.removeAllViews();
            adViewContainer.addView(adView, -2, -2);
            adView.requestSwitch();
        }
        EventTracker.logEvent("", "auto_boost_alert_view");
        Preloader.preload();
    }

    @Override
    public void onStart() {
        // onStart runs each time the activity becomes visible again, so the scan and the entrance
        // animation restart on every start, not only the first.
        super.onStart();

        // Nothing in onResult runs until the scan reports, so the spinning ring is the only motion
        // until then.
        boostTask.scanAppMemory(new AppMemoryLoader.LoadCallback() {
            @Override
            public void onResult(final int cleanedBytes, final String formattedCleanedSize) {
                // Built here but started only from growAnim's end listener. Over 120 ms the value
                // t goes from 0 to 1, scale is 1 - 0.5t and alpha is 1 - t. At t = 0.5 the icon is
                // at scale 0.75 and alpha 0.5, and it ends at half size and invisible.
                final ValueAnimator shrinkAnim = ValueAnimator.ofFloat(0f, 1f);
                shrinkAnim.setInterpolator(new LinearInterpolator());
                shrinkAnim.setDuration(120);
                shrinkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        shrinkIcon.setScaleX(1f - 0.5f * value);
                        shrinkIcon.setScaleY(1f - 0.5f * value);
                        shrinkIcon.setAlpha(1f - value);
                    }
                });
                shrinkAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Last stage: 240 ms driving the check mark's progress from 0 to 1 along a
                        // cubic curve. The view is made visible when the animation starts, so the
                        // drawing shows from the first frame.
                        final ValueAnimator progressAnimator = ValueAnimator.ofFloat(0f, 1f);
                        progressAnimator.setDuration(240);
                        progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 0.1f));
                        progressAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                checkMarkView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Once the check mark completes, the result line appears with the
                                // formatted size filled into the string.
                                TextView textView = (TextView) findViewById(R.id.jz);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(getString(R.string.c5, formattedCleanedSize));

                                // The activity closes itself with no transition 5000 ms after the
                                // result shows. onDestroy removes this post if the activity goes
                                // away first.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AutoBoostAlertActivity.this.finish();
                                        AutoBoostAlertActivity.this.overridePendingTransition(0, 0);
                                    }
                                }, 5000);
                            }
                        });
                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                float value = (float) animator.getAnimatedValue();
                                checkMarkView.setProgress(value);
                            }
                        });


                        progressAnimator.start();
                    }
                });

                // First stage, started just below. Over 160 ms growIcon scales from 1 to 1.1 while
                // fading out; at t = 0.5 it is at 1.05 and alpha 0.5.
                ValueAnimator growAnim = ValueAnimator.ofFloat(0f, 1f);
                growAnim.setInterpolator(new LinearInterpolator());
                growAnim.setDuration(160);
                growAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        growIcon.setScaleX(1f + 0.1f * value);
                        growIcon.setScaleY(1f + 0.1f * value);
                        growIcon.setAlpha(1f - value);
                    }
                });
                growAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Stops the entrance scale and the ring spin, so the ring holds the angle
                        // it had reached. fadingIcon then shrinks and fades over 120 ms, running
                        // alongside shrinkAnim.
                        mainContainer.animate().cancel();
                        rotatingRing.animate().cancel();

                        fadingIcon.animate()
                                .scaleX(0.5f)
                                .scaleY(0.5f)
                                .alpha(0f)
                                .setDuration(120)
                                .start();

                        shrinkAnim.start();
                    }
                });

                growAnim.start();
                // The message changes as soon as the result arrives, before any stage has
                // finished.
                messageView.setText(R.string.qx);

            }
        });

        // Entrance: a 280 ms eased move to full scale and opacity, and the ring starts turning
        // when it ends.
        mainContainer.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f))
                .setDuration(280)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // -100000 degrees over 20000 ms is a long counterclockwise spin with
                        // accelerate-decelerate easing. The end of the grow stage cancels it.
                        rotatingRing.animate()
                                .rotation(-100000F)
                                .setDuration(20000)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .start();
                    }
                })
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        // Passing null removes every pending post, including the 5000 ms close.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        boostTask.stop();
        if(adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes at once with no transition and returns true to consume the key; other
            // keys fall through to default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getCurrentTheme() {
        return R.style.ly;
    }
}
