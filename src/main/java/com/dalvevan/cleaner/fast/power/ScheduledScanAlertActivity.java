/*
 * Shows the scheduled security-scan alert: a scan runs and counts risky findings into dangerCount
 * while ScanProgressRunnable moves the bar to 100 and then reveals the result. The package-private
 * fields statusText, progress, dangerCount and handler are shared with that runnable. The screen
 * also hosts an express ad and records the scan time. It is left only through the close view, the
 * progress bar acting as a fix button, or the Home key, since Back is swallowed. onDestroy undoes
 * each registration made in onCreate.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduledScanAlertActivity extends LanguageAwareActivity {
    TextView statusText;
    int progress;
    int dangerCount;
    /**
     * Created on the thread that builds the activity, so the progress runnable posted to it runs
     * on the main thread and may touch views.
     */
    Handler handler = new Handler();
    private ScanEvents.ScanListener scanCallback;

    private ExpressAdView expressAdView;

    /**
     * Only a CLOSE_SYSTEM_DIALOGS broadcast whose reason extra is "homekey" closes the alert; any
     * other reason is ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {

                    // If the "home" button of mobile is pressed，it will finish current activity.
                    ScheduledScanAlertActivity.this.finish();
                    overridePendingTransition(R.anim.a8, R.anim.a8);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cb);

        // onDestroy unregisters this receiver unconditionally, so this registration and that call
        // must stay paired.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        statusText = (TextView) findViewById(R.id.a7q);
        findViewById(R.id.ke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.logEvent("btn_close_clicked");
                // With ads enabled, the main screen is opened beneath the interstitial; without
                // them the alert simply closes.
                if (InterstitialAdManager.isAdEnabled()) {
                    Intent launchIntent = new Intent(ScheduledScanAlertActivity.this,
                            MainActivity.class);
                    launchIntent.setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ScheduledScanAlertActivity.this.startActivity(launchIntent);
                    InterstitialAdManager.showInterstitial(ScheduledScanAlertActivity.this, "close");
                }
                ScheduledScanAlertActivity.this.finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.a7n);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.logEvent("btn_fix_clicked");

                if (dangerCount > 0) {
                    AnalyticsReporter.logEventWithParams("ScheduledScan_Alert_Btn_Clicked", "If_Danger", "Yes");
                } else {
                    AnalyticsReporter.logEventWithParams("ScheduledScan_Alert_Btn_Clicked", "If_Danger", "No");
                }

                // The two extras name the origin and the function for MainActivity to jump to.
                // SINGLE_TOP and CLEAR_TOP reuse a running MainActivity instead of stacking a new
                // one.
                Intent launchIntent = new Intent(ScheduledScanAlertActivity.this, MainActivity.class);
                launchIntent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("EXTRA_ORIGIN_NAME", "UserPresentScheduledScan");
                launchIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO",
                        "EXTRA_VALUE_SECURITY");
                ScheduledScanAlertActivity.this.startActivity(launchIntent);
                InterstitialAdManager.showInterstitial(ScheduledScanAlertActivity.this, "fix");
                ScheduledScanAlertActivity.this.finish();
                overridePendingTransition(R.anim.a8, R.anim.a8);
            }
        });

        // Holds the virus types enabled in the config: only entries whose value is true are kept.
        // Any exception is swallowed and leaves the list empty, and then a finding counts only
        // under the large virus engine.
        List<String> virusTypeList = new ArrayList<>();
        try {
            Map<String, Boolean> virusTypeMap = ConfigReader.getMap("Application", "Modules", "Security", "VirusType");
            for (Map.Entry<String, Boolean> virusTypeEntry : virusTypeMap.entrySet()) {
                if (virusTypeEntry.getValue()) {
                    virusTypeList.add(virusTypeEntry.getKey());
                }
            }
        } catch (Exception ignore) {
        }

        // Starts from the risk issues SecurityProvider already knows about; onFound adds to this
        // total.
        dangerCount += SecurityProvider.getRiskIssuesCount(this);
        final List<String> virusPackageList = SecurityProvider.getIgnoreList(this);

        scanCallback = new ScanEvents.ScanListener() {
            @Override
            public void onStopped() {
            }

            @Override
            public void onProgress(int progressPercent) {
                // Each progress callback resets the text to the 0 percent string; the runnable
                // replaces it on its next tick.
                statusText.setText(getString(R.string.z2, 0));
                AnalyticsReporter.logEvent("ScheduledScan_Animation_Start");
            }

            @Override
            public void onFinished(final List<HSSecurityInfo> mSecurityInfoList) {
            }

            @Override
            public void onFound(int progressType, final HSSecurityInfo newSecurityInfo) {
                boolean isVirusType = false;
                // A finding counts only when its danger level is non-zero, it passes the type
                // test, and its package is not on the ignore list. The type test is either the
                // large virus engine being in use or a case-insensitive match of e() with an
                // enabled type. Each qualifying callback adds one, so a repeated report adds
                // again.
                if (newSecurityInfo.getDangerLevel() != 0) {
                    if (SecurityProvider.isHugeVirusEngine(AppContext.getContext())) {
                        isVirusType = true;
                    } else {
                        for (String virusType : virusTypeList) {
                            if (newSecurityInfo.e().equalsIgnoreCase(virusType)) {
                                isVirusType = true;
                                break;
                            }
                        }
                    }
                }
                if (isVirusType && !virusPackageList.contains(newSecurityInfo.getPackageName())) {
                    dangerCount++;
                }
            }
        };
        // The filter is set before startScan so that this scan uses it.
        ScanEvents.ScannerHolder.getInstance().setFilter(MemoryQueryConfig.createScanFilter());
        ScanEvents.ScannerHolder.getInstance().startScan(1, scanCallback);

        ViewGroup adLayout = (ViewGroup) findViewById(R.id.aco);
        adLayout.setVisibility(View.VISIBLE);
        expressAdView = new ExpressAdView(this, "ScheduledExpress");
        expressAdView.setAutoSwitchAd(0);
        expressAdView.setExpressAdViewListener(new ScanAdListener(this));
        // Clears the container so that only this ad view is shown.
        adLayout.removeAllViews();
        adLayout.addView(expressAdView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expressAdView.requestSwitch();

        // The first tick runs 100 ms after creation; after that the runnable paces itself.
        ScanProgressRunnable progressRunnable = new ScanProgressRunnable(this, progressBar);
        handler.postDelayed(progressRunnable, 100);

        // Stored when the alert opens, not when the scan ends.
        ScanPreferences.PrefStore.putLong("PREF_KEY_LAST_SCAN_TIME", System.currentTimeMillis());

        Preloader.preload();
        InterstitialAdManager.preloadInterstitial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(homeKeyReceiver);
        // Detaching the scan listener and clearing the handler stop late scan callbacks and
        // progress ticks from touching this destroyed activity's views.
        ScanEvents.ScannerHolder.getInstance().removeListener(scanCallback);
        handler.removeCallbacksAndMessages(null);
        if (expressAdView != null) {
            expressAdView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public int getCurrentTheme() {
        return R.style.mx;
    }
}
