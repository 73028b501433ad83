/*
 * Shows a charging summary over a dimmed background, animates it in and can then grow the panel to
 * hold a native ad. onCreate reads the serialized ChargingStats extra and sorts the charge into
 * one of three outcomes. It fills in the text fields, then waits for layout to run a fade, then a
 * slide-up, then a height expansion. Ad loading starts after the fade. Either the ad or the
 * slide-up may finish first, so the shared fields adLoaded and heightAnimator decide which side
 * starts the expansion. onDestroy unregisters the home-key receiver, cancels any load and releases
 * the ads.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ChargingReportActivity extends LanguageAwareActivity {

    /**
     * Paddings are converted from dp to pixels once, at class load. The large and medium values
     * are added to the ad height in the expansion animation.
     */
    private static final int EXTRA_PADDING_SMALL = ConnectionUtils.dpToPx(24);
    private static final int EXTRA_PADDING_MEDIUM = ConnectionUtils.dpToPx(42);
    private static final int EXTRA_PADDING_LARGE = ConnectionUtils.dpToPx(64);

    private View backgroundView;
    private AppCompatImageView closeButton;
    private AppCompatImageView adCloseButton;
    private AppCompatImageView settingsButton;
    private AppCompatTextView hiddenLabel;
    private View headerView;
    /**
     * These fields are package-visible so that AdLoadListener, ContainerRevealListener and
     * HeightUpdateListener can reach the container and panel.
     */
    ViewGroup adContainer;
    View contentView;

    private BroadcastReceiver homeKeyReceiver;
    private final boolean adAttached = false;
    AdLoader2 adLoader;
    /**
     * Holds every ad that AdLoadListener receives, so that onDestroy can release each one.
     */
    List<NativeAd> nativeAds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.a8, R.anim.a8);

        StatusBarUtils.setStatusBarColor(this, 0, 0);
        setContentView(R.layout.at);

        // Without a report the activity finishes and returns before the receiver is registered,
        // which is why onDestroy checks homeKeyReceiver for null.
        ChargingStats report = (ChargingStats) getIntent().getSerializableExtra("EXTRA_KEY_CHARGING_REPORT");
        if (report == null) {
            finish();
            return;
        }

        backgroundView = findViewById(R.id.j3);
        contentView = findViewById(R.id.il);
        // The panel stays invisible until the slide-up starts, so it never flashes at its final
        // position first.
        contentView.setVisibility(View.INVISIBLE);

        headerView = findViewById(R.id.j1);
        AppCompatImageView iconBackgroundView = (AppCompatImageView) findViewById(R.id.jb);
        iconBackgroundView.setVisibility(View.VISIBLE);
        settingsButton = (AppCompatImageView) findViewById(R.id.ix);
        if (RemoteConfig.getBoolean("topic-6xvduvj47", "charging_report_setting", false)) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
        closeButton = (AppCompatImageView) findViewById(R.id.iw);
        adCloseButton = (AppCompatImageView) findViewById(R.id.ie);

        AppCompatImageView resultIcon = (AppCompatImageView) findViewById(R.id.j4);
        AppCompatTextView resultTitle = (AppCompatTextView) findViewById(R.id.j6);
        AppCompatTextView timeRange = (AppCompatTextView) findViewById(R.id.ir);
        AppCompatTextView duration = (AppCompatTextView) findViewById(R.id.j7);
        AppCompatTextView percentage = (AppCompatTextView) findViewById(R.id.im);
        adContainer = (ViewGroup) findViewById(R.id.ik);
        hiddenLabel = (AppCompatTextView) findViewById(R.id.j2);
        hiddenLabel.setVisibility(View.GONE);

        // Both thresholds are read from config in seconds and turned into milliseconds. The
        // per-percent value is later multiplied by the charging percentage.
        final long overChargingThreshold = ConfigReader.getInt(15 * 60,
                "Application", "Modules", "BatteryMonitor", "Report", "StatusOverChargeThresholdSecond") * 1000L;
        final long slowThresholdPerPercent = ConfigReader.getInt(3 * 60,
                "Application", "Modules", "BatteryMonitor", "Report", "StatusSlowThresholdSecondPerPercent") * 1000L;

        int spinnerChargingReportStatus = 0;

        final long chargingDuration;
        // Status 1 applies when the time spent overcharging exceeds the threshold. Otherwise
        // status 2 applies when the battery ended at 100, or when the charging time is within
        // slowThresholdPerPercent times getChargingPercentage(); that time runs to
        // overChargingStartTime, or covers the whole charge when overChargingStartTime is 0.
        // Anything else is status 0. For example, at 180 s per percent and 20 percent, a 60-minute
        // charge gives status 2 and a 70-minute charge gives 0.
        if (report.getOverChargingDuration() > overChargingThreshold) {
            spinnerChargingReportStatus = 1;
        } else if (report.endPercentage == 100 || (chargingDuration = (report.overChargingStartTime == 0
                ? report.getChargingDuration()
                : report.overChargingStartTime - report.startTime)) <= slowThresholdPerPercent
                * report.getChargingPercentage()) {
            spinnerChargingReportStatus = 2;
        } else {
            spinnerChargingReportStatus = 0;
        }
        // Statuses 0 and 1 share one icon and differ only in the title text.
        switch (spinnerChargingReportStatus) {
            case 2:
                resultIcon.setImageResource(R.drawable.gx);
                resultTitle.setText(R.string.f2);
                break;
            case 0:
                resultIcon.setImageResource(R.drawable.gw);
                resultTitle.setText(R.string.f4);
                break;
            case 1:
            default:
                resultIcon.setImageResource(R.drawable.gw);
                resultTitle.setText(R.string.f3);
                break;
        }
        long start = report.startTime;
        long end = report.endTime;
        String startTime = TimeFormatter.formatTime(start);
        String endTime = TimeFormatter.formatTime(end);
        String time;
        // formatTime adds a "(month.day)" suffix when the time's day of month differs from
        // today's, e.g. "23:10(5.3)". That pushes the text past five characters, and such a range
        // is split over two lines.
        if (startTime.length() > 5 || endTime.length() > 5) {
            time = startTime + " -\n" + endTime;
        } else {
            time = startTime + " - " + endTime;
        }
        timeRange.setText(time);
        // The duration shown is the overcharging duration, formatted as days, hours and minutes.
        duration.setText(TimeFormatter.formatDuration(report.getOverChargingDuration()));
        percentage.setText(report.getChargingPercentage() + "%");
        // Runs once, after the first layout, when view sizes are known. It removes itself, shrinks
        // the content panel to the header's height and waits for that new layout before starting
        // the fade.
        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API levels before JELLY_BEAN offer only the older removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    backgroundView.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                } else {
                    backgroundView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }
                final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                final int screenHeight = wm.getDefaultDisplay().getHeight();
                final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.setDuration(333);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The target alpha is 54 percent of 255: 137.7 plus 0.5, truncated to 138.
                        // The animated fraction scales it, so the background and status bar darken
                        // together from transparent over 333 ms.
                        int alpha = (int) (255 * 0.54F + 0.5F);
                        float value = (Float) animation.getAnimatedValue();
                        int color = Color.argb((int) (alpha * value + 0.5F), 0, 0, 0);
                        backgroundView.setBackgroundColor(color);
                        StatusBarUtils.setStatusBarColor(ChargingReportActivity.this, color, 0);
                    }
                });
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The panel starts screenHeight minus its laid-out Y below its place and
                        // eases to zero translation over 667 ms.
                        final ValueAnimator slideUpAnimator = ValueAnimator.ofFloat(screenHeight - contentView.getY(), 0);
                        slideUpAnimator.setInterpolator(new DecelerateInterpolator());
                        slideUpAnimator.setDuration(667);
                        slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float translationY = (Float) animation.getAnimatedValue();
                                contentView.setTranslationY(translationY);
                            }
                        });
                        slideUpAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                contentView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Click listeners are attached only after the slide-up ends, so
                                // taps during the entrance do nothing. Nothing is wired up if the
                                // activity is already finishing.
                                if (isFinishing()) {
                                    return;
                                }
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ChargingReportActivity.this.finish();
                                        overridePendingTransition(0, 0);
                                        Analytics.logEvent("charging_report_closed");
                                    }
                                });
                                adCloseButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hiding only the container removes the ad while the
                                        // report stays open.
                                        adCloseButton.setVisibility(View.INVISIBLE);
                                        adContainer.setVisibility(View.GONE);
                                        overridePendingTransition(0, 0);
                                        Analytics.logEvent("charging_report_ad_closed");
                                    }
                                });
                                settingsButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // CLEAR_TOP with SINGLE_TOP delivers the intent to an
                                        // existing ChargingReportActivity2 in the task instead of
                                        // stacking a new copy.
                                        startActivity(new Intent(ChargingReportActivity.this, ChargingReportActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        Analytics.logEvent("charging_report_setting");
                                    }
                                });

                                // The extra height matches AdLoadListener's primary view height
                                // (width / 1.9) plus 64 dp and 42 dp of padding. For example, a
                                // 950 px panel grows by 500 px plus both paddings.
                                final int adHeight = (int) (contentView.getWidth() / 1.9f) + EXTRA_PADDING_LARGE + EXTRA_PADDING_MEDIUM;
                                final int contentHeight = contentView.getHeight();
                                heightAnimator = ValueAnimator.ofInt(contentHeight, adHeight + contentHeight);
                                heightAnimator.setInterpolator(new DecelerateInterpolator());
                                heightAnimator.setDuration(667);
                                heightAnimator.addListener(new ContainerRevealListener(ChargingReportActivity.this));
                                heightAnimator.addUpdateListener(new HeightUpdateListener(ChargingReportActivity.this));
                                // If the ad has not arrived yet, AdLoadListener starts
                                // heightAnimator when it does. Whichever of the two finishes last
                                // triggers the expansion.
                                if (adLoaded) {
                                    heightAnimator.start();
                                }
                            }
                        });
                        slideUpAnimator.start();
                        // The ad load starts after the fade, only when isExternalAdsEnabled
                        // returns false for "ChargingReport" and no load is already in progress.
                        if (!ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport")) {
                            if (adLoader == null) {
                                adLoader = AdLoaderFactory.createLoader("CableReport");
                                adLoader.load(new AdLoadListener(ChargingReportActivity.this));
                            }
                        }
                    }
                });
                // The panel starts at the header's height alone, and the height animation later
                // grows it from there.
                int contentHeight = 0;
                contentHeight += headerView.getHeight();
                final ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
                contentParams.height = contentHeight;
                contentView.setLayoutParams(contentParams);
                // The fade waits for this second layout so that the panel's new height and
                // position are in effect before the slide-up reads getY().
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            contentView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        alphaAnimator.start();
                    }
                });
            }
        });
        // Closes the report when the system closes dialogs with the reason "homekey", so pressing
        // Home dismisses it the same way the close button does.
        homeKeyReceiver = new BroadcastReceiver() {
            private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

            private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }

        };
        IntentFilter homeKeyIntentFilter = new IntentFilter();
        homeKeyIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeKeyIntentFilter);

        Analytics.logEvent("charging_report_viewed");
        AlertEventTracker.logTopicSubtype("charging_report_viewed");
        WifiPrefs.reportWifiEvent("charging_report_alert_viewed");
        Analytics2.logEvent("topic-1523342656474-160", "chargingreport_show");
        Analytics2.logEvent("topic-6xvduvj47", "charging_report_viewed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        // A loader is non-null only while a load is in progress, because AdLoadListener clears it
        // on both callbacks.
        if (adLoader != null) {
            adLoader.cancel();
        }
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.release();
        }
        nativeAds.clear();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.e3;
    }

    /**
     * Created when the slide-up ends and null before then; AdLoadListener checks it before
     * starting.
     */
    ValueAnimator heightAnimator;
    /**
     * Set by AdLoadListener once an ad is bound, and read when the slide-up ends.
     */
    boolean adLoaded;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the report closes only through the close button, the Home key
            // or a finish call.
            case KeyEvent.KEYCODE_BACK:
                //do nothing
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
