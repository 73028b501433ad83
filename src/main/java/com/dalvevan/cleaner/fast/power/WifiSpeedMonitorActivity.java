/*
 * A full-screen alert that runs a Wi-Fi speed test with looping animations, then shows the network
 * name, a status text and whether the average speed counts as good. When the speed is good and an
 * express ad has loaded, the content area grows and the ad is placed in it. onCreate wires the
 * views, registers a disconnect receiver and polls until the configured-networks list is
 * available, and only then starts the tester. goodSpeed and adLoaded are shared by the tester
 * callback and the ad callback, so whichever of the two sees both flags true runs the expansion.
 * onDestroy stops the animators, the tester, pending handler posts and the ad view.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.view.WifiAnimatedView;
import com.bridazo.test.view.ArcAnimationUpdateListener;
import com.bridazo.test.view.ArcAnimationEndListener;

import java.util.List;

public class WifiSpeedMonitorActivity extends LanguageAwareActivity {

    /**
     * Holds the Wi-Fi animation views. onCreate adds its rootView to the layout and fills in its
     * child views.
     */
    WifiSpeedAnimation wifiViewHolder;
    /**
     * Stays false until the speed test finishes. updateWiFiInfo() and the ad expansion both read
     * it.
     */
    boolean goodSpeed;
    /**
     * Runs the configuration polling and the delayed ad expansion. Both the disconnect path and
     * onDestroy clear every pending post from it.
     */
    Handler handler = new Handler();
    WifiPulseAnimator firstTip;
    WifiPulseAnimator secondTip;
    ValueAnimator contentSizeAnimator;
    ExpressAdView adView;
    /**
     * Set when the ad reports that it is ready. onFinish checks it so it can run the expansion if
     * the ad arrived first.
     */
    boolean adLoaded;
    private WifiManager wifiManager;
    private String statusText;
    private String ssid;
    private TextView speedText;
    private WiFiSpeedTester speedTester;
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        // Starts as CONNECTED so that the first DISCONNECTED broadcast counts as a transition.
        // That includes the sticky broadcast delivered at registration when Wi-Fi is already down.
        private NetworkInfo.State lastState = NetworkInfo.State.CONNECTED;

        @Override
        public final void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo =
                    intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only a transition into DISCONNECTED is handled. Repeated DISCONNECTED broadcasts are
            // ignored because lastState already matches.
            if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED && lastState != NetworkInfo.State.DISCONNECTED) {
                Logger.debug("WiFiSpeedMonitorAlertActivity", "NetworkInfo.State.DISCONNECTED");
                // Cancels pending configuration polls and any queued ad expansion before the
                // tester is stopped.
                handler.removeCallbacksAndMessages(null);
                speedTester.stop();

                // Must be false before updateWiFiInfo() so stage becomes 2 and the
                // ad-expansion check fails.
                goodSpeed = false;
                statusText = getString(R.string.a_i);
                ssid = getString(R.string.a_i);
                // Resets the speed label to a zero reading.
                speedText.setText(new SpeedText(0).text);
                updateWiFiInfo();

                // These are the containers of firstTip and secondTip, so the pulse tips disappear
                // along with their animations.
                findViewById(R.id.aoo).setVisibility(View.INVISIBLE);
                findViewById(R.id.aot).setVisibility(View.INVISIBLE);
                TextView statusTextView = (TextView) findViewById(R.id.aom);
                statusTextView.setText(statusText);
                final Animation animation = AnimationUtils.loadAnimation(WifiSpeedMonitorActivity.this, R.anim.k);
                statusTextView.startAnimation(animation);
                TextView textWifiName = ((TextView) findViewById(R.id.aor));
                textWifiName.setText(ssid);
                textWifiName.startAnimation(animation);
                final TextView statusSmallTextView = ((TextView) findViewById(R.id.aow));
                // goodSpeed was just set to false, so this always picks R.string.a_u, and the
                // colour branch below does not run on this path.
                statusSmallTextView.setText(goodSpeed ? AppContext.getContext().getString(R.string.a_o) : AppContext.getContext().getString(R.string.a_u));
                if (goodSpeed) {
                    statusSmallTextView.setTextColor(getResources().getColor(R.color.mv));
                }

                // Slides the small status text in from 30 dp to the right, back to its resting
                // position.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(statusSmallTextView, "translationX", BitmapTint.dpToPx(30), 0.0f);
                animator.setInterpolator(new AnimatorDefaults());
                animator.setDuration(500);
                animator.start();
                statusSmallTextView.startAnimation(animation);

                // Dims this view from full opacity to 27 %.
                ObjectAnimator.ofFloat(findViewById(R.id.aop), "alpha", 1.f, .27f).start();
            }
            lastState = networkInfo.getState();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the screen with no transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.cq);
        speedTester = new WiFiSpeedTester();
        Logger.debug("WifiSpeedMonitorAlertActivity", "initView()");
        speedText = (TextView) findViewById(R.id.aou);
        final View accessibleView = findViewById(R.id.aol);
        // The settings entry is shown unless remote config turns it off. The default is true.
        if (RemoteConfig.getBoolean("topic-6xvduvj47", "wifi_setting", true)) {
            accessibleView.setVisibility(View.VISIBLE);
            accessibleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(WifiSpeedMonitorActivity.this, WifiSpeedSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
        } else {
            accessibleView.setVisibility(View.GONE);
        }
        View closeView = findViewById(R.id.aok);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnalyticsReporter.logEvent("WiFi_Speed_Close_Clicked");
                finish();
                overridePendingTransition(0, 0);
            }
        });
        wifiViewHolder = new WifiSpeedAnimation(this);
        WifiSpeedMonitorActivity activity = this;
        WifiSpeedAnimation holder = wifiViewHolder;
        // Puts the animation view into the ap1 frame, then looks up the holder's child views
        // inside that inflated root.
        final FrameLayout rootView = (FrameLayout) activity.findViewById(R.id.ap1);
        rootView.addView(holder.rootView);
        holder.animatedView = (WifiAnimatedView) holder.rootView.findViewById(R.id.ap2);
        holder.wifiIcon = (ImageView) holder.rootView.findViewById(R.id.aoi);
        holder.checkIcon = (ImageView) holder.rootView.findViewById(R.id.aoe);
        holder.topArcIcon = (ImageView) holder.rootView.findViewById(R.id.aoh);
        // One pulse animator per tip container. Both start after the first layout pass and stop in
        // updateWiFiInfo().
        firstTip = new WifiPulseAnimator(this, (FrameLayout) findViewById(R.id.aoo));
        secondTip = new WifiPulseAnimator(this, (FrameLayout) findViewById(R.id.aot));
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.abt);
        // Runs once after the first layout pass, removing itself first, so the animations start
        // only when the views have sizes. Before API 16, only the older removal method exists.
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                WifiSpeedAnimation animationHolder = WifiSpeedMonitorActivity.this.wifiViewHolder;
                animationHolder.animatedView.setAnimationListener(new WifiSpeedAnimationListener(animationHolder));
                // Looping wave animation of the Wi-Fi view
                WifiAnimatedView animatedView = animationHolder.animatedView;
                // Animates from 0 to 30 over 1.2 s with deceleration, restarting forever until
                // onDestroy or the view stops it.
                animatedView.animator = ValueAnimator.ofFloat(0.0F, 30.0F);
                animatedView.animator.setDuration(1200L);
                animatedView.animator.setInterpolator(new DecelerateInterpolator());
                animatedView.animator.setRepeatMode(ValueAnimator.RESTART);
                animatedView.animator.setRepeatCount(ValueAnimator.INFINITE);
                animatedView.animator.addUpdateListener(new ArcAnimationUpdateListener(animatedView));
                animatedView.animator.addListener(new ArcAnimationEndListener(animatedView));
                animatedView.animator.start();
                firstTip.startAnimation();
                secondTip.startAnimation();
            }
        };
        layout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // The speed test is not started here. It waits until the configured-networks list can be
        // read.
        waitForWifiConfig();

        // The ad view is created only when this policy call returns false. Otherwise adView stays
        // null and onDestroy skips it.
        if (!ExternalAdsPolicy.isExternalAdsEnabled("WifiSpeedMonitor")) {
            adView = new ExpressAdView(this, "WifiExpress");
            adView.setSwitchCallback(new ExpressAdView.SwitchCallback() {

                @Override
                @SuppressWarnings("deprecation")
                public final void onSwitchReady(ExpressAdView expressAdView) {
                    adLoaded = true;
                    // goodSpeed becomes true only in onFinish. If the test is still running,
                    // onFinish runs this same expansion once it sees adLoaded.
                    if (goodSpeed && adLoaded && !ExternalAdsPolicy.isExternalAdsEnabled("WifiSpeedMonitor")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.debug("WifiSpeedMonitorAlertActivity", "startContentSizeAnimator()");

                                final View content = findViewById(R.id.and);
                                // The target height adds two dimension resources to the current
                                // height. For example, 400 px plus 60 px plus 16 px animates to
                                // 476 px over 300 ms.
                                final int originHeight = content.getHeight();
                                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
                                findViewById(R.id.aoj).setVisibility(View.VISIBLE);
                                contentSizeAnimator = ValueAnimator.ofInt(originHeight, (int) (originHeight + getResources().getDimension
                                        (R.dimen.fb) + getResources().getDimension(R.dimen.fc)));
                                contentSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public final void onAnimationUpdate(ValueAnimator animation) {
                                        // Each frame writes the animated height back through the
                                        // layout params so the layout grows step by step.
                                        lp.height = (int) animation.getAnimatedValue();
                                        content.setLayoutParams(lp);
                                    }
                                });
                                contentSizeAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        adView.setAutoSwitchAd(0);
                                        adView.setBackgroundResource(R.drawable.b6);
                                        adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                                            @Override
                                            public final void onAdShown() {
                                                AnalyticsReporter.logEvent("WiFi_Speed_Ad_Viewed");
                                                EventLogger.log("wifi_ad_viewed");
                                            }

                                            @Override
                                            public final void onAdClosed() {
                                                AnalyticsReporter.logEvent("WiFi_Speed_Ad_Clicked");
                                                EventLogger.log("wifi_ad_clicked");
                                            }
                                        });
                                        RelativeLayout container = (RelativeLayout) findViewById(R.id.al);
                                        container.removeAllViews();
                                        // Both -1 values are MATCH_PARENT, so the ad fills the
                                        // container, which was emptied just before.
                                        container.addView(adView, -1, -1);
                                        adView.requestSwitch();
                                    }
                                });
                                contentSizeAnimator.setDuration(300);
                                contentSizeAnimator.start();
                            }
                        }, 500);
                    }
                }

                @Override
                public final void onSwitchFailed(ExpressAdView expressAdView, AdError adError) {

                }
            });
        }

        // Registration delivers the current sticky state right away. lastState makes that delivery
        // act on DISCONNECTED only.
        registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Preloader.preload();
        EventLogger.log("wifi_alert_viewed");
        EventTracker.logEvent("topic-6xvduvj47", "wifi_alert_viewed");
    }

    /**
     * getConfiguredNetworks() can return null, for example while Wi-Fi is off. This retries once a
     * second until it returns a list. Clearing the handler on disconnect or destroy ends the
     * retries.
     */
    private void waitForWifiConfig() {
        wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiManager.getConfiguredNetworks() == null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    waitForWifiConfig();
                }
            }, 1000);
        } else {
            startSpeedTest();
        }
    }

    private void startSpeedTest() {
        speedTester.listener = new WiFiSpeedTester.SpeedTestListener() {
            @Override
            public final void onProgress(long totalSpeed, int speedCount) {
                // Shows the running average so far. For example, a total of 300000 over 3 samples
                // shows SpeedText(100000).
                speedText.setText(new SpeedText(totalSpeed / speedCount).text);
            }

            @Override
            public final void onFinish(long totalSpeed, int speedCount) {
                // After the result is shown, a later disconnect must not overwrite it, so the
                // receiver is removed. The null value tells onDestroy it is already unregistered.
                if (stateReceiver != null) {
                    unregisterReceiver(stateReceiver);
                    stateReceiver = null;
                }
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                @SuppressWarnings("SpellCheckingInspection") final String ssidStr = wifiInfo.getSSID();
                Logger.debug("WiFiSpeedMonitorAlertActivity", ssidStr);
                // getSSID() returns the name wrapped in quotes. The quotes are stripped only for
                // display; the raw form goes to the preferences and into the configuration match
                // below.
                ssid = ssidStr.replace("\"", "");
                Logger.debug("WiFiSpeedMonitorAlertActivity", ssid);
                int networkId = wifiInfo.getNetworkId();
                // -- update pref
                PreferenceStore ps = PreferenceStore.get(AppContext.getContext(), "optimizer_wifi_speed_monitor");
                // WifiSpeedMonitorAlertContent compares these saved values with the current
                // connection to decide whether this is the same Wi-Fi.
                ps.putInt("PREF_KEY_LAST_WIFI_NETWORK_ID", networkId);
                ps.putString("PREF_KEY_LAST_WIFI_SSID", ssidStr);

                // -- update status
                statusText = getString(R.string.a_v);
                List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
                // Finds the saved configuration with the same raw SSID and network id. Bit 0 of
                // allowedKeyManagement is KeyMgmt.NONE. A network without it keeps a_v. A NONE
                // network with no WEP key gets a_w. A NONE network with a WEP key keeps a_v. Both
                // breaks leave the search at the first match.
                lookingForPasswordNetwork:
                if (networks != null) {
                    for (WifiConfiguration configuration : networks) {
                        if (TextUtils.equals(configuration.SSID, ssidStr)
                                && wifiInfo.getNetworkId() == configuration.networkId) {
                            if (!configuration.allowedKeyManagement.get(0)) {
                                break lookingForPasswordNetwork;
                            } else if (configuration.wepKeys[0] == null) {
                                statusText = getString(R.string.a_w);
                            }
                            break;
                        }
                    }
                }

                // With no samples, the average is 0, which counts as weak unless the configured
                // threshold is 0 or lower.
                final long avgSpeed = speedCount == 0 ? 0 : totalSpeed / speedCount;
                // The threshold comes from config and defaults to 64000. For example, an average
                // of 50000 gives weak and 70000 gives good.
                goodSpeed = avgSpeed >= ConfigReader.getInt(64000, new String[]{"Application", "Modules", "WiFiSpeedMonitor", "WiFiStatus"});
                AnalyticsReporter.logEventWithParams("WiFi_Speed_Alert_Viewed", "Status", goodSpeed ? "Good" : "weak");

                // Must come after goodSpeed is assigned, because it picks the animation stage from
                // it.
                updateWiFiInfo();

                findViewById(R.id.aoo).setVisibility(View.INVISIBLE);
                findViewById(R.id.aot).setVisibility(View.INVISIBLE);
                final TextView statusTextView = (TextView) findViewById(R.id.aom);
                statusTextView.setText(statusText);
                final Animation animation = AnimationUtils.loadAnimation(WifiSpeedMonitorActivity.this, R.anim.k);
                statusTextView.startAnimation(animation);
                final TextView textWifiName = ((TextView) findViewById(R.id.aor));
                textWifiName.setText(ssid);
                textWifiName.startAnimation(animation);
                final TextView statusSmallTextView = ((TextView) findViewById(R.id.aow));
                statusSmallTextView.setText(goodSpeed ? AppContext.getContext().getString(R.string.a_o) : AppContext.getContext().getString(R.string.a_u));
                if (goodSpeed) {
                    statusSmallTextView.setTextColor(getResources().getColor(R.color.mv));
                }

                final ObjectAnimator animator = ObjectAnimator.ofFloat(statusSmallTextView, "translationX", BitmapTint.dpToPx(30), 0.0f);
                animator.setInterpolator(new AnimatorDefaults());
                animator.setDuration(500);
                animator.start();
                statusSmallTextView.startAnimation(animation);

                ObjectAnimator.ofFloat(findViewById(R.id.aop), "alpha", 1.f, .27f).start();
                // The other half of the handshake with onSwitchReady. This path runs when the ad
                // loaded before the test finished.
                if (goodSpeed && adLoaded && !ExternalAdsPolicy.isExternalAdsEnabled("WifiSpeedMonitor")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.debug("WifiSpeedMonitorAlertActivity", "startContentSizeAnimator()");
                            final View content = findViewById(R.id.and);
                            final int originHeight = content.getHeight();
                            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
                            findViewById(R.id.aoj).setVisibility(View.VISIBLE);
                            contentSizeAnimator = ValueAnimator.ofInt(originHeight, (int) (originHeight + getResources().getDimension
                                    (R.dimen.fb) + getResources().getDimension(R.dimen.fc)));
                            contentSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animation) {
                                    lp.height = (int) animation.getAnimatedValue();
                                    content.setLayoutParams(lp);
                                }
                            });
                            contentSizeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    adView.setAutoSwitchAd(0);
                                    adView.setBackgroundResource(R.drawable.b6);
                                    adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
                                        @Override
                                        public final void onAdShown() {
                                            AnalyticsReporter.logEvent("WiFi_Speed_Ad_Viewed");
                                            EventLogger.log("wifi_ad_viewed");
                                        }

                                        @Override
                                        public final void onAdClosed() {
                                            AnalyticsReporter.logEvent("WiFi_Speed_Ad_Clicked");
                                            EventLogger.log("wifi_ad_clicked");
                                        }
                                    });
                                    RelativeLayout container = (RelativeLayout) findViewById(R.id.al);
                                    container.removeAllViews();
                                    container.addView(adView, -1, -1);
                                    adView.requestSwitch();
                                }
                            });
                            contentSizeAnimator.setDuration(300);
                            contentSizeAnimator.start();
                        }
                    }, 500);
                }
            }
        };
        speedTester.start();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.jd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only while the test has not finished. onFinish and the field reset prevent a
        // second unregister.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        firstTip.stopAnimation();
        secondTip.stopAnimation();
        WifiSpeedAnimation holder = wifiViewHolder;
        // Each holder animator is checked for null, since it may never have been started.
        // Listeners are removed before cancel() so that end callbacks do not run.
        if (holder.arcAnimator != null) {
            holder.arcAnimator.removeAllListeners();
            holder.arcAnimator.cancel();
        }
        if (holder.pulseAnimator != null) {
            holder.pulseAnimator.removeAllListeners();
            holder.pulseAnimator.cancel();
        }
        if (holder.colorAnimator != null) {
            holder.colorAnimator.removeAllListeners();
            holder.colorAnimator.cancel();
        }
        speedTester.stop();
        if (contentSizeAnimator != null) {
            contentSizeAnimator.removeAllUpdateListeners();
            contentSizeAnimator.cancel();
        }
        // Drops configuration polls and delayed ad expansions that may still be queued.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
    }

    private void updateWiFiInfo() {
        Logger.debug("WifiSpeedMonitorAlertActivity", "updateWiFiInfo");
        WifiSpeedAnimation holder = wifiViewHolder;
        // stage is 1 for good speed and 2 otherwise; goodSpeed must be set before this call.
        holder.stage = goodSpeed ? 1 : 2;
        // Makes the animated view hide when its current animation ends. The pulse tips are stopped
        // in the same step.
        holder.animatedView.hideOnFinish = true;
        firstTip.stopAnimation();
        secondTip.stopAnimation();
    }
}
