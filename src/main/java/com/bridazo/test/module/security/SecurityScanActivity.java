/*
 * Runs a device security scan screen that combines an app virus scan with four quick checks
 * (real-time protection, browsing history, clipboard and app lock) and then opens the result
 * screen. onCreate builds the views, may attach a banner ad, and calls startScan. startScan starts
 * the chained quick checks and registers a listener with the shared scanner. Both paths add their
 * share to one progress bar, so the virus scan can reach 88 and the four checks 3 each, for 100 in
 * total. Each issue found raises riskCount and recolors the header through doWhenDetectIssue. The
 * checks and the virus scan each set a completion flag, and checkIsOver moves on to
 * ScanResultActivity only when both flags are set.
 */
package com.bridazo.test.module.security;

import android.support.v7.app.ActionBar;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AdError;
import com.dalvevan.cleaner.fast.power.AdEventTracker;
import com.dalvevan.cleaner.fast.power.AnalyticsEvents;
import com.dalvevan.cleaner.fast.power.AnalyticsReporter;
import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.MemoryQueryConfig;
import com.dalvevan.cleaner.fast.power.AppSettingsLauncher;
import com.dalvevan.cleaner.fast.power.EventTracker;
import com.dalvevan.cleaner.fast.power.ExpressAdView;
import com.dalvevan.cleaner.fast.power.FeedbackPrefs;
import com.dalvevan.cleaner.fast.power.PermissionManager;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.RemoteConfig;
import com.dalvevan.cleaner.fast.power.ScanEvents;
import com.dalvevan.cleaner.fast.power.ScanResultActivity;
import com.dalvevan.cleaner.fast.power.SecurityProvider;
import com.dalvevan.cleaner.fast.power.SecurityResultHolder;
import com.dalvevan.cleaner.fast.power.SecurityThreatFilter;
import com.dalvevan.cleaner.fast.power.SecurityUtils;
import com.dalvevan.cleaner.fast.power.StatusBarHelper;
import com.dalvevan.cleaner.fast.power.ToolbarActivity;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.view.TextProgressBar;

import java.util.List;

public class SecurityScanActivity extends ToolbarActivity {

    /**
     * Progress shares of the 100-point bar: the virus scan fills 88, and each of the four other
     * checks adds 3 when it runs, so 88 + 4 * 3 = 100.
     */
    private static final float PERCENT_SECURITY = 88;
    private static final float PERCENT_BROWSER_HISTORY = 3;
    private static final float PERCENT_CLIP_BOARD = 3;
    private static final float PERCENT_REAL_TIME_PROTECTION = 3;
    private static final float PERCENT_APP_LOCK = 3;

    /**
     * Used for the progress-bar animation and the header color fade, and also as the delay before
     * each check swaps its spinner for a result icon.
     */
    private static final long PROGRESS_ANIMATION_DURATION = 800;

    private TextProgressBar textProgressBar;
    private TextView securityStateTextView;
    private TextView securityDetailTextView;
    private RelativeLayout stateBackgroundView;

    private ExpressAdView adView;

    /**
     * Progress bar colors picked from the security state in initView; the red one is also the
     * target when doWhenDetectIssue escalates the state.
     */
    private static final int COLOR_TEXT_PROGRESSBAR_SAFE_BLUE = Color.parseColor("#ff89b3ff");
    private static final int COLOR_TEXT_PROGRESSBAR_SUSPICIOUS_YELLOW = Color.parseColor("#ffffb279");
    private static final int COLOR_TEXT_PROGRESSBAR_DANGER_RED = Color.parseColor("#ffec7474");
    /**
     * Held so that stopScan can unregister the same listener instance from the shared scanner.
     */
    private ScanEvents.ScanListener scanListener;

    /**
     * Completion flags for the two parallel scan paths; checkIsOver needs both to be true before
     * it leaves the screen.
     */
    private boolean isAppVirusScanOver = false;
    private boolean isOtherIssueScanOver = false;

    /**
     * Incremented once for each quick check that finds an issue, persisted as it changes, and
     * saved again in checkIsOver; suggestionCount is only read there.
     */
    private int riskCount;
    private int suggestionCount;
    /**
     * Last applied header and progress bar colors, used as the start values when doWhenDetectIssue
     * animates toward the danger colors.
     */
    private int lastSecurityColor;
    private int lastTextProgressBarColor;
    /**
     * Created with the activity on the main thread, so the background history check posts to it to
     * get back onto the UI thread. Every delayed step goes through it, which lets onDestroy cancel
     * them all at once.
     */
    private Handler handler = new Handler();
    /**
     * The two progress contributions are kept apart so that updateTextProgressBar can show their
     * sum. That way the virus scan's absolute value and the checks' running total never overwrite
     * each other.
     */
    private int appVirusScanProgress;
    private int otherIssueScanProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce);
        // Dropping the window background avoids drawing it under the layout's own full-screen
        // background.
        getWindow().setBackgroundDrawable(null);

        initView();

        // The banner is shown when the remote switch is on, and defaults to on when no remote
        // value is available.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "scan_banner_switch", true)) {
            showAdBanner();
        }

        // Called last so that every view and the progress bar exist before scan callbacks start
        // updating them.
        startScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only once, so the feedback flag is set again whenever the user
        // returns to this screen.
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
    }

    /**
     * Finds the views and sets the starting colors from the stored security state. Later
     * animations rely on the recorded colors as their start points. Also sets up the toolbar with
     * an up button and tints the five check icons.
     */
    private void initView() {
        securityStateTextView = (TextView) findViewById(R.id.aci);
        securityDetailTextView = (TextView) findViewById(R.id.acj);
        // Starts the detail text with a count of 0 before any issue is found.
        securityDetailTextView.setText(getString(R.string.rq, 0));
        textProgressBar = (TextProgressBar) findViewById(R.id.acg);
        textProgressBar.setProgressAnimDuration(PROGRESS_ANIMATION_DURATION);
        int securityState = SecurityUtils.getSecurityState();
        stateBackgroundView = (RelativeLayout) findViewById(R.id.aca);
        lastSecurityColor = SecurityUtils.getColorForLevel(securityState, this);
        stateBackgroundView.setBackgroundColor(lastSecurityColor);
        // State 0 maps to the blue bar and state 10 to yellow; any other value falls through to
        // red.
        switch (securityState) {
            case 0:
                textProgressBar.setProgressColor(COLOR_TEXT_PROGRESSBAR_SAFE_BLUE);
                lastTextProgressBarColor = COLOR_TEXT_PROGRESSBAR_SAFE_BLUE;
                break;
            case 10:
                textProgressBar.setProgressColor(COLOR_TEXT_PROGRESSBAR_SUSPICIOUS_YELLOW);
                lastTextProgressBarColor = COLOR_TEXT_PROGRESSBAR_SUSPICIOUS_YELLOW;
                break;
            default:
                textProgressBar.setProgressColor(COLOR_TEXT_PROGRESSBAR_DANGER_RED);
                lastTextProgressBarColor = COLOR_TEXT_PROGRESSBAR_DANGER_RED;
                break;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.a1u));
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        setIcon(R.id.aah, R.drawable.ur);
        setIcon(R.id.gw, R.drawable.uo);
        setIcon(R.id.k6, R.drawable.uq);
        setIcon(R.id.d9, R.drawable.un);
        setIcon(R.id.ani, R.drawable.us);
    }

    /**
     * Loads a vector icon and gives it a semi-transparent black tint with SRC_ATOP, so only the
     * icon's own pixels darken. If the drawable cannot be created, the ImageView keeps whatever
     * image it already had.
     */
    private void setIcon(int itemId, int resId) {
        ImageView imageView = (ImageView) findViewById(itemId);
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), resId, null);
        if (vectorDrawableCompat != null) {
            vectorDrawableCompat.setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(vectorDrawableCompat);
        }
    }

    /**
     * Refreshes the header after any check or the virus scan reports an issue. It reads the risk
     * count and state back from SecurityUtils instead of using the local riskCount. With a count
     * of 3 the text shows 3; with 0 or 1 it shows the single-issue string. Only state 20 changes
     * the colors and title; any other state just sets the plain title.
     */
    private void doWhenDetectIssue() {
        int riskIssueCount = SecurityUtils.getRiskCount();
        if (riskIssueCount > 1) {
            securityDetailTextView.setText(getString(R.string.rq, riskIssueCount));
        } else {
            securityDetailTextView.setText(getString(R.string.rp));
        }

        int securityState = SecurityUtils.getSecurityState();
        switch (securityState) {
            case 20:
                securityStateTextView.setText(getString(R.string.a6s));
                final int darkPink = SecurityUtils.getColorForLevel(securityState, this);
                // The fade is skipped when the header already has the target color, which avoids
                // running a no-op animation on every later issue.
                if (lastSecurityColor != darkPink) {
                    // One animator drives two listeners: the first fades the header background and
                    // status bar together, and the second moves the progress bar color through the
                    // same values.
                    ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), lastSecurityColor, darkPink);
                    colorAnimator.setDuration(PROGRESS_ANIMATION_DURATION);
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int red = (Integer) animation.getAnimatedValue();
                            stateBackgroundView.setBackgroundColor(red);
                            StatusBarHelper.setStatusBarColor(SecurityScanActivity.this, red);
                        }
                    });
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            textProgressBar.setProgressColor((Integer) animation.getAnimatedValue());
                        }
                    });
                    colorAnimator.start();
                    ValueAnimator.ofObject(new ArgbEvaluator(), lastTextProgressBarColor, COLOR_TEXT_PROGRESSBAR_DANGER_RED).start();
                }
                break;
            default:
                securityStateTextView.setText(getString(R.string.z9));
                break;
        }
    }

    /**
     * Keeps the screen on for the scan and clears the scan notifications. It starts the
     * quick-check chain before building the listener, then resets the shared result list and
     * starts the scanner. Both paths run at the same time and meet in checkIsOver.
     */
    private void startScan() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelNotification();
        scanOtherIssues();
        scanListener = new ScanEvents.ScanListener() {

            // Per-scan state local to this listener: the total reported by onProgress and whether
            // any threat has been seen so far.
            private int scanTotal = 0;
            boolean virusFound;

            @Override
            public final void onProgress(final int totalCount) {
                // Stored so that onFound can scale the current count into the 88-point
                // slice.
                scanTotal = totalCount;
                // The bar's maximum is fixed at 100 whatever the app total is, because onFound
                // scales the count into percentage points.
                textProgressBar.setMaxProgress(100);
                textProgressBar.setProgress(0);
            }

            @Override
            public final void onFound(final int current, final HSSecurityInfo securityInfo) {
                // The multiplication comes first so integer division keeps precision. For example,
                // with 50 of 200 apps, 50 * 88 / 200 = 22, whereas 50 / 200 * 88 would give 0.
                appVirusScanProgress = current * 88 / scanTotal;
                textProgressBar.setDescription(securityInfo.getPackageName());

                if (SecurityThreatFilter.isThreat(securityInfo)) {
                    // The stored virus package list is cleared only on the first threat of this
                    // scan, so later threats add to a list holding only this run's findings.
                    if (!virusFound) {
                        SecurityProvider.clearVirusAppPackageNames(AppContext.getContext());
                    }
                    virusFound = true;
                    SecurityUtils.recordScanTime(System.currentTimeMillis());
                    SecurityProvider.addVirusAppPackageName(AppContext.getContext(), securityInfo.getPackageName());
                    SecurityResultHolder.getInstance().pendingItems.add(securityInfo);

                    doWhenDetectIssue();
                }

                updateTextProgressBar();
            }

            @Override
            public final void onFinished(List<HSSecurityInfo> infoList) {
                // Snaps the virus share to its full 88 even if the last onFound rounded down, so
                // the bar can reach 100.
                appVirusScanProgress = (int) PERCENT_SECURITY;
                updateTextProgressBar();

                // With no threats found, the stored list from an earlier scan is emptied here,
                // because onFound never did it.
                if (!virusFound) {
                    SecurityProvider.clearVirusAppPackageNames(AppContext.getContext());
                }
                SecurityUtils.recordScanTime(System.currentTimeMillis());
                SecurityProvider.setHasScannedAppInSession(getApplicationContext(), true);
                SecurityProvider.setLastScannedAppCount(AppContext.getContext(), scanTotal);
                isAppVirusScanOver = true;
                // The result icon appears after one animation length, and only then is checkIsOver
                // tried, so the final progress animation can play before a possible screen change.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.anj).setVisibility(View.INVISIBLE);
                        ImageView imageView = (ImageView) findViewById(R.id.ank);
                        if (virusFound) {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.k9));
                        } else {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                        }
                        imageView.setVisibility(View.VISIBLE);
                        checkIsOver();
                    }
                }, PROGRESS_ANIMATION_DURATION);
            }

            @Override
            public final void onStopped() {
                // A stopped scan is treated as finished for progress and completion, but it always
                // shows the safe icon and records no scan results.
                appVirusScanProgress = (int) PERCENT_SECURITY;
                updateTextProgressBar();

                isAppVirusScanOver = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.anj).setVisibility(View.INVISIBLE);
                        ImageView imageView = (ImageView) findViewById(R.id.ank);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                        imageView.setVisibility(View.VISIBLE);
                        checkIsOver();
                    }
                }, PROGRESS_ANIMATION_DURATION);
            }
        };

        // Clearing the shared pending list before starting keeps threats from an earlier scan out
        // of this scan's results.
        SecurityResultHolder.getInstance().pendingItems.clear();
        ScanEvents.ScannerHolder.getInstance().setFilter(MemoryQueryConfig.createScanFilter());
        ScanEvents.ScannerHolder.getInstance().startScan(1, scanListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button stops listening and closes the screen; the method returns true for every
        // item, including unhandled ones.
        switch (item.getItemId()) {
            case android.R.id.home:
                stopScan();
                finish();
                break;
        }
        return true;
    }

    /**
     * Only detaches this screen's listener and releases keep-screen-on. The shared scanner itself
     * is not told to stop here.
     */
    private void stopScan() {
        ScanEvents.ScannerHolder.getInstance().removeListener(scanListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The compound assignment narrows the float to int, which is exact for the whole-number shares
     * used here (3 each).
     */
    private void addOtherIssueScanProgress(float delta) {
        otherIssueScanProgress += delta;
        updateTextProgressBar();
    }

    private void updateTextProgressBar() {
        textProgressBar.setProgress(otherIssueScanProgress + appVirusScanProgress);
    }

    /**
     * Clears three notifications by their fixed IDs so that starting a scan dismisses them.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(803012);
        manager.cancel(803014);
        manager.cancel(803013);
    }

    /**
     * Runs the four checks one after another: each check's delayed runnable starts the next. The
     * order is real-time protection, browsing history, clipboard, then app lock. About four
     * animation lengths pass before the last callback sets isOtherIssueScanOver and tries to
     * finish.
     */
    private void scanOtherIssues() {
        scanRealTimeProtection(new Runnable() {
            @Override
            public void run() {
                scanBrowsingHistory(new Runnable() {
                    @Override
                    public void run() {
                        scanClipBoard(new Runnable() {
                            @Override
                            public void run() {
                                scanAppLock(new Runnable() {
                                    @Override
                                    public void run() {
                                        isOtherIssueScanOver = true;
                                        checkIsOver();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Called from both the virus scan end and the end of the check chain, so whichever path
     * finishes second proceeds. It saves the counts and scan time, then opens the result screen.
     * The first-scan extra comes from hasEverScanned, read at that moment.
     */
    private void checkIsOver() {
        if (isAppVirusScanOver && isOtherIssueScanOver) {
            SecurityProvider.setRiskIssuesCount(AppContext.getContext(), riskCount);
            SecurityProvider.setSuggestionIssuesCount(AppContext.getContext(), suggestionCount);
            SecurityUtils.recordScanTime(System.currentTimeMillis());
            AdEventTracker.logEvent("Security_ScanningAnimation_Finished");
            Intent scanResultIntent = new Intent(SecurityScanActivity.this, ScanResultActivity.class);
            scanResultIntent.putExtra("EXTRA_KEY_VIRUS_TYPE", 0);
            scanResultIntent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !SecurityProvider.hasEverScanned(AppContext.getContext()));
            startActivity(scanResultIntent);
            finish();
        }
    }

    /**
     * Reports an issue only when protection is off and the issue type may be shown; a hidden issue
     * type always counts as safe. The issue is counted and the progress added at once, while the
     * result icon waits one animation length.
     */
    private void scanRealTimeProtection(final Runnable finishAnimationRunnable) {
        final boolean isSafe = (SecurityProvider.isRealTimeProtectionOn(SecurityScanActivity.this)
                || !SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_REAL_TIME_PROTECTION"));
        if (!isSafe) {
            riskCount++;
            SecurityProvider.setRiskIssuesCount(AppContext.getContext(), riskCount);
            SecurityUtils.recordScanTime(System.currentTimeMillis());
            doWhenDetectIssue();
        }
        addOtherIssueScanProgress(PERCENT_REAL_TIME_PROTECTION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aai).setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.aaj);
                if (isSafe) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.k9));
                }
                imageView.setVisibility(View.VISIBLE);
                if (finishAnimationRunnable != null) {
                    finishAnimationRunnable.run();
                }
            }
        }, PROGRESS_ANIMATION_DURATION);
    }

    private void scanBrowsingHistory(final Runnable finishAnimationRunnable) {
        // Reading the browser history count runs off the main thread; the result is posted back
        // through the main-thread handler before any view or counter is touched.
        new Thread(new Runnable() {
            int historyCount;

            @Override
            public void run() {
                // When the issue type is hidden the count stays at its default 0, so the check
                // reports safe and stores 0.
                if (SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_BROWSING_HISTORY")) {
                    historyCount = SecurityUtils.getChromeHistoryCount();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count is stored even when it is 0, replacing any earlier value.
                        SecurityProvider.setBrowserHistoryCount(AppContext.getContext(), historyCount);
                        if (historyCount > 0) {
                            riskCount++;
                            SecurityProvider.setRiskIssuesCount(AppContext.getContext(), riskCount);
                            SecurityUtils.recordScanTime(System.currentTimeMillis());
                            doWhenDetectIssue();
                        }
                        addOtherIssueScanProgress(PERCENT_BROWSER_HISTORY);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.gx).setVisibility(View.INVISIBLE);
                                ImageView imageView = (ImageView) findViewById(R.id.gy);
                                if (historyCount > 0) {
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.k9));
                                } else {
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                                }
                                imageView.setVisibility(View.VISIBLE);
                                if (finishAnimationRunnable != null) {
                                    finishAnimationRunnable.run();
                                }
                            }
                        }, PROGRESS_ANIMATION_DURATION);
                    }
                });
            }
        }).start();
    }

    private void scanClipBoard(final Runnable finishAnimationRunnable) {
        // A non-empty clipboard is an issue only when that issue type may be shown.
        final boolean isSafe = (SecurityUtils.isClipboardEmpty() || !SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_CLIPBOARD"));
        if (!isSafe) {
            riskCount++;
            SecurityProvider.setRiskIssuesCount(AppContext.getContext(), riskCount);
            SecurityUtils.recordScanTime(System.currentTimeMillis());
            doWhenDetectIssue();
        }
        addOtherIssueScanProgress(PERCENT_CLIP_BOARD);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.k7).setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.k8);
                if (isSafe) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.k9));
                }
                imageView.setVisibility(View.VISIBLE);
                if (finishAnimationRunnable != null) {
                    finishAnimationRunnable.run();
                }
            }
        }, PROGRESS_ANIMATION_DURATION);
    }

    private void scanAppLock(final Runnable finishAnimationRunnable) {
        // Unsafe in either of two cases: no lock password is set, the app lock has not been
        // recommended yet and that issue type may be shown; or unauthorized attempts exist, the
        // usage-stats setting is needed and that issue type may be shown. Either case counts as
        // only one risk.
        final boolean isSafe = !(
                ((!AppSettingsLauncher.isLockPasswordSet() && !SecurityProvider.isAppLockAlreadyRecommended(AppContext.getContext()))
                        && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_APP_LOCK_RECOMMEND"))
                        ||
                        (AppSettingsLauncher.getUnauthorizedCount() > 0
                                && PermissionManager.needsUsageStatsSetting()
                                && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_APP_LOCK_UNAUTHORIZED"))
        );

        if (!isSafe) {
            riskCount++;
            SecurityProvider.setRiskIssuesCount(AppContext.getContext(), riskCount);
            SecurityUtils.recordScanTime(System.currentTimeMillis());
            doWhenDetectIssue();
        }
        addOtherIssueScanProgress(PERCENT_APP_LOCK);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.dc).setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) findViewById(R.id.dd);
                if (isSafe) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.kd));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.k9));
                }
                imageView.setVisibility(View.VISIBLE);
                if (finishAnimationRunnable != null) {
                    finishAnimationRunnable.run();
                }
            }
        }, PROGRESS_ANIMATION_DURATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending delayed step first, so no icon swap or checkIsOver can run against
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        stopScan();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Overrides the base hook: on KitKat and later it makes the status bar translucent with light
     * styling. The header is padded down by the status bar height so its content is not drawn
     * beneath the bar.
     */
    @Override
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatusBar(this);
            StatusBarHelper.applyLightStatusBar(this);
            findViewById(R.id.aca).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    /**
     * Builds a banner ad that rotates its content and logs view and close events. The view is
     * attached to the layout only once the ad reports a switch is ready.
     */
    private void showAdBanner() {
        EventTracker.logEvent("topic-1524814644376-212", "banner_page_viewed");
        adView = new ExpressAdView(this, "BannerExpress");
        adView.setAutoSwitchAd(3);
        adView.setCustomUiAssetsPath("uiStyle_banner");
        adView.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                AnalyticsReporter.logEvent("banner_ad_viewed_from_security_scan");
                EventTracker.logEvent("topic-1524814644376-212", "banner_ads_viewed");
                AnalyticsEvents.logEvent("banner_ads_viewed");
            }

            @Override
            public void onAdClosed() {
                AnalyticsReporter.logEvent("banner_ad_clicked_from_security_scan");
                EventTracker.logEvent("topic-1524814644376-212", "banner_ads_clicked");
            }
        });
        adView.setSwitchCallback(new ExpressAdView.SwitchCallback() {
            @Override
            public void onSwitchReady(ExpressAdView adView) {
                // A view can have only one parent, so the ad view is detached from any earlier
                // container before it is added again on the next switch.
                if (SecurityScanActivity.this.adView.getParent() != null) {
                    ((ViewGroup) SecurityScanActivity.this.adView.getParent()).removeView(SecurityScanActivity.this.adView);
                }

                ViewGroup container = (ViewGroup) findViewById(R.id.ab);
                container.setVisibility(View.VISIBLE);
                container.addView(SecurityScanActivity.this.adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            public void onSwitchFailed(ExpressAdView adView, AdError error) {}
        });
    }
}
