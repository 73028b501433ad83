/*
 * Decides on each resume whether to show the promotion result page, reopen the detail page with
 * the last scan, or run a new app-usage scan. A scan's results are filtered, sorted and copied
 * into BatteryDataHolder.appUsageList, and onScanFinished opens the detail page with its entry
 * animation or, for an empty list, the result page. Each of these outcomes finishes this activity,
 * and onDestroy stops any scan still running.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BatterySaverLoadingActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        getWindow().setBackgroundDrawable(null);
        PromoteUtil.preLoadAd("BatterySaver");
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.c8));
        VectorDrawableCompat navIcon = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (null != navIcon) {
            toolbar.setNavigationIcon(navIcon);
        }
        toolbar.setTitle(getString(R.string.d8));
        setSupportActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
        BatteryDataHolder.getInstance();
        // A clean that is still valid in this session goes straight to the result page.
        if (!BatteryDataHolder.needsScan()) {
            showResultAndFinish();
            return;
        }
        // A fresh scan is skipped only when a result was shown less than two minutes ago
        boolean askFullScan = (System.currentTimeMillis() - BatterySaverProvider.getDetailDisappearTime() >= 120000L)
                || !BatteryDataHolder.getInstance().hasShownResult;
        // For example, 90 s after the detail page paused with a result already shown, 90000 is
        // below 120000, so the stored list is reused; at 130 s a new scan starts.
        if (!askFullScan && BatteryDataHolder.getInstance().appUsageList != null) {
            // Reuse opens the detail page without its entry animation, or the result page when the
            // stored list is empty.
            if (BatteryDataHolder.getInstance().appUsageList == null || BatteryDataHolder.getInstance().appUsageList.isEmpty()) {
                showResultAndFinish();
            } else {
                InterstitialAdUtil.setDonePageName("BatteryDetail");
                Intent intent = new Intent(this, BatterySaverDetailActivity.class);
                intent.putExtra(BatterySaverDetailActivity.EXTRA_NEED_ANIMATION, false);
                startActivity(intent);
                finish();
            }
        } else {
            // The boost filter is set before scanning, so it applies to this scan.
            AppUsageManager.InstanceHolder.getInstance().setAppFilter(MemoryQueryConfig.createBoostFilter(true));
            AppUsageManager.InstanceHolder.getInstance().scanAppUsage(new AppUsageManager.AppUsageListener() {
                @Override
                public final void onAppUsageResult(List<HSAppUsageInfo> list) {
                    Logger.d("BatterySaverScanActivity", "scan onScanCompleted() list size = " + list.size());
                    for (Iterator<HSAppUsageInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                        HSAppUsageInfo info = iterator.next();
                        Logger.d("battery scan PowerScoreInRunningApps = "
                                + info.l);
                        // Below API 26, entries whose l is under 1.0 are dropped; from API 26
                        // every entry is kept.
                        if (Build.VERSION.SDK_INT < 26) {
                            if (info.l < 1.0F) {
                                iterator.remove();
                            }
                        }
                    }
                    // Orders by the integer part of l, largest first; 3.7 and 3.2 compare as
                    // equal, and Collections.sort is stable, so they keep their scan order.
                    Collections.sort(list, new Comparator() {
                        @Override
                        public final int compare(Object obj1, Object obj2) {
                            return (int) ((HSAppUsageInfo) obj2).l - (int)
                                    ((HSAppUsageInfo) obj1).l;
                        }
                    });
                    BatteryDataHolder dataHolder = BatteryDataHolder.getInstance();
                    // Replaced in place, so the holder's list object stays the same.
                    dataHolder.appUsageList.clear();
                    dataHolder.appUsageList.addAll(list);
                    BatterySaverLoadingActivity.this.onScanFinished();
                }

                @Override
                public final void onScanStopped() {
                    Logger.d("BatterySaverScanActivity", "scan onFailed");
                    // A stopped scan still reaches onScanFinished, with the holder list left as it
                    // was.
                    BatterySaverLoadingActivity.this.onScanFinished();
                }
            });
        }
    }

    private void onScanFinished() {
        // Marks a result as shown, which lets the next resume reuse this list within two minutes
        // of the detail page pausing.
        BatteryDataHolder.getInstance().hasShownResult = true;
        AnalyticsReporter.logEvent("Battery_DoneAnimation_Viewed");
        if (BatteryDataHolder.getInstance().appUsageList == null || BatteryDataHolder.getInstance().appUsageList.isEmpty()) {
            showResultAndFinish();
        } else {
            Intent intent = new Intent(this, BatterySaverDetailActivity.class);
            intent.putExtra(BatterySaverDetailActivity.EXTRA_NEED_ANIMATION, true);
            startActivity(intent);
            // Uses animation a8 for both the entering and the leaving page.
            overridePendingTransition(R.anim.a8, R.anim.a8);
        }
        finish();
    }

    private void showResultAndFinish() {
        PromoteUtil.startPromoteActivity(BatterySaverLoadingActivity.this,
                "BatterySaver",
                getString(R.string.d8),
                getString(R.string.us),
                getString(R.string.t7));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUsageManager.InstanceHolder.getInstance().stopAppUsageScan();
    }

    @Override
    public void setStatusBarColor() {
        // Translucent bars need API 19; view abt is padded by the status bar height so its content
        // starts below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.setTranslucentStatusBar(this);
            StatusBarUtils.setTranslucentNavigationBar(this);
            findViewById(R.id.abt).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }
}
