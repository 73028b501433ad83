/*
 * Advances the alert's progress by one on each run and re-posts itself on the activity's handler
 * until the value reaches 100, then shows the result. It reads and writes the activity's progress,
 * dangerCount, statusText and handler, so the activity must set these up before posting it. At 100
 * it logs the alert view and shows either the danger panel with the current dangerCount or the
 * safe panel.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ScanProgressRunnable implements Runnable {
    final ScheduledScanAlertActivity activity;
    final ProgressBar bar;

    ScanProgressRunnable(ScheduledScanAlertActivity activity, ProgressBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void run() {
        ++activity.progress;
        int dangerCount = activity.dangerCount;
        // The animated setProgress overload exists only from API 24 (N).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            bar.setProgress(activity.progress);
        } else {
            bar.setProgress(activity.progress, true);
        }
        if (activity.progress < 100) {
            activity.statusText.setText(activity.getString(R.string.z2,
                    activity.progress));
        } else {
            bar.setClickable(true);
            activity.findViewById(R.id.acn).setVisibility(View.GONE);
            AnalyticsEvents.logEvent("scheduled_scan_alert_viewed");
            WifiPrefs.reportWifiEvent("scheduled_scan_alert_viewed");
            InterstitialAdManager.logEvent("scheduledscan_alert_viewed");
            if (dangerCount > 0) {
                activity.findViewById(R.id.m6).setVisibility(View.VISIBLE);
                String dangerTextFormat = activity.getResources().getQuantityString(R.plurals.n,
                        dangerCount, dangerCount);
                SpannableString dangerText = new SpannableString(dangerTextFormat);
                // Colours as many leading characters as the count has digits, for example the
                // first 2 for a count of 12.
                dangerText.setSpan(new ForegroundColorSpan(ColorUtils.getColor(activity, R.color.ig)), 0,
                        Integer.toString(dangerCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) activity.findViewById(R.id.m4)).setText(dangerText);
                activity.statusText.setText(activity.getString(R.string.mf));
                //For analytics
                AnalyticsReporter.logEventWithParams("ScheduledScan_Alert_Viewed",
                        "If_Danger", "Yes");
            } else {
                activity.findViewById(R.id.ac2).setVisibility(View.VISIBLE);
                activity.statusText.setText(activity.getString(R.string.kk));
                //For analytics
                AnalyticsReporter.logEventWithParams("ScheduledScan_Alert_Viewed", "If_Danger", "No");

            }
        }
        // Pacing is 75 ms up to 30, 37 ms (75 / 2 in integer math) from 31 to 70, and 75 ms from
        // 71 to 99. With the first 100 ms delay, reaching 100 takes about 6 s. Nothing is posted
        // at 100, so the result branch runs once.
        if (activity.progress <= 30) {
            activity.handler.postDelayed(this, 75);
        } else if (activity.progress <= 70) {
            activity.handler.postDelayed(this, 75 / 2);
        } else if (activity.progress < 100) {
            activity.handler.postDelayed(this, 75);
        }
    }
}
