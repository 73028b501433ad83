/*
 * Runs a file scan through ScanEvents.ScannerHolder and animates a FileScanView as results arrive.
 * The scan listener passes each found item to updateScanProgress, which decides whether it is a
 * risk, records it in threats, shifts the background and ring towards the alert color on the first
 * risk, and animates the ring's sweep towards the new fraction. When FileScanView reports that it
 * has finished, the threats go into SecurityResultHolder and the activity either opens
 * ScanResultActivity after one second or opens a promote screen, then finishes. rootLayout is
 * assigned only in setStatusBarColor, and onCreate reads it right after setContentView, so that
 * assignment must have happened by then. onDestroy detaches the listener and drops pending
 * callbacks so that no late work runs.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.module.filescan.view.FileScanView;
import com.bridazo.test.module.filescan.view.SweepAngleUpdater;
import com.bridazo.test.module.filescan.view.SweepStateListener;
import com.bridazo.test.module.filescan.view.RingColorUpdater;
import com.bridazo.test.module.filescan.view.RiskCountPopUpdater;
import com.bridazo.test.module.filescan.view.RiskCountScaleResetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileScanActivity extends ToolbarActivity {
    FileScanView fileScanView;
    RelativeLayout rootLayout;
    /**
     * Number of items judged risky so far; updateScanProgress compares it with the view's
     * riskCount to drive the badge.
     */
    int scannedCount = 0;
    TextView scanPathText;
    /**
     * Virus type names switched on in config; left empty when the config read fails.
     */
    List<String> selectedTypes = new ArrayList<>();

    private Toolbar toolbar;
    List<HSSecurityInfo> threats = new ArrayList<>();
    /**
     * Created on the first risk and never replaced, so the background fades from the theme color
     * to the alert color only once per screen.
     */
    ValueAnimator colorAnimator;
    private ScanEvents.ScanListener scanListener;
    /**
     * Created with the activity and used for the delayed result launch; onDestroy clears it.
     */
    private Handler handler = new Handler();

    // Classifies the scanned item and animates the scan view towards the new progress.
    private void updateScanProgress(int progress, int total, HSSecurityInfo info) {
        // Fraction of the scan done, e.g. 45 of 100 gives 0.45 and a target sweep of 162 degrees.
        // If total is 0 the float division yields NaN or infinity instead of throwing.
        float percent = (float) progress / total;
        if (info != null) {
            boolean isRisk = false;
            // An item is a risk only with a non-zero danger level, and then either always when
            // SecurityProvider.isHugeVirusEngine is true, or when its type from e() matches a
            // selected type ignoring case, so "Trojan" matches a selected "trojan".
            if (info.getDangerLevel() != 0) {
                if (SecurityProvider.isHugeVirusEngine(this)) {
                    isRisk = true;
                } else if (selectedTypes != null) {
                    for (String type : selectedTypes) {
                        if (info.e().equalsIgnoreCase(type)) {
                            isRisk = true;
                            break;
                        }
                    }
                }
            }
            if (isRisk) {
                scannedCount++;
                threats.add(info);
                if (colorAnimator == null) {
                    colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                            ThemeHelper.getThemeColor(AppContext.getContext()),
                            getResources().getColor(R.color.fl));
                    colorAnimator.setDuration(500);
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (int) animation.getAnimatedValue();
                            rootLayout.setBackgroundColor(animatedValue);
                        }
                    });
                    colorAnimator.start();
                }
            }
        }
        FileScanView view = fileScanView;
        int riskTotal = scannedCount;
        // A running sweep is cancelled so two animators do not drive the same angle; the new one
        // starts from the current sweepAngle, so at 90 degrees with percent 0.5 the ring runs from
        // 90 to 180 over 300 ms.
        if (view.isSweeping) {
            view.sweepAnimator.cancel();
        }
        view.progress = progress;
        view.sweepAnimator = ValueAnimator.ofFloat(view.sweepAngle, percent * 360.0F);
        view.sweepAnimator.setDuration(300);
        view.sweepAnimator.setInterpolator(new LinearInterpolator());
        view.sweepAnimator.addUpdateListener(new SweepAngleUpdater(view));
        view.sweepAnimator.addListener(new SweepStateListener(view));
        view.sweepAnimator.setInterpolator(new LinearInterpolator());
        view.sweepAnimator.start();
        // Each call adds at most one to scannedCount, so this single increment keeps the view's
        // count equal to it.
        if (view.riskCount < riskTotal) {
            view.riskCount++;
            // By operator precedence the ring color animation starts when none exists, or when the
            // existing one has not started and the view has not already changed color.
            if (view.colorAnimator == null || !view.colorAnimator.isStarted() && !view.colorChanged) {
                view.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                        ThemeHelper.getThemeColor(AppContext.getContext()),
                        view.getResources().getColor(R.color.fl));
                view.colorAnimator.setDuration(500);
                view.colorAnimator.addUpdateListener(new RingColorUpdater(view));
                view.colorAnimator.start();
            }
            int riskCount = view.riskCount;
            // Runs a 0-to-1 pop over 500 ms showing the new count, and resets the badge scale when
            // it ends.
            ValueAnimator countAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            countAnimator.setDuration(500);
            countAnimator.addUpdateListener(new RiskCountPopUpdater(view, riskCount));
            countAnimator.addListener(new RiskCountScaleResetter(view));
            countAnimator.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.b6);
        getWindow().setBackgroundDrawable(null);
        // rootLayout was set by setStatusBarColor, and the scan view and path text are looked up
        // inside it.
        fileScanView = (FileScanView) rootLayout.findViewById(R.id.sk);
        try {
            // Adds each VirusType entry whose value is true. Any exception, such as a missing key,
            // is swallowed and leaves selectedTypes with whatever was added before it, possibly
            // nothing; then only the isHugeVirusEngine case can mark items as risks.
            Map<String, Boolean> virusTypes = ConfigReader.getMap("Application", "Modules", "Security", "VirusType");
            for (Map.Entry<String, Boolean> en : virusTypes.entrySet()) {
                if (en.getValue()) {
                    selectedTypes.add(en.getKey());
                }
            }

        } catch (Exception e) {
        }
        scanPathText = (TextView) rootLayout.findViewById(R.id.acf);
        fileScanView.setScanListener(new FileScanView.ScanFinishListener() {
            @Override
            public final void onScanFinished() {
                SecurityResultHolder securityResultHolder = SecurityResultHolder.getInstance();
                // The holder's ignored list is cleared and refilled with this scan's threats, so
                // results from an earlier scan do not remain in it.
                securityResultHolder.clearIgnored();
                for (HSSecurityInfo hsSecurityInfo : threats) {
                    securityResultHolder.ignoredItems.add(hsSecurityInfo);
                }

                // Marking the session as scanned is what makes ScanFileCard.isValid return false
                // afterwards.
                SecurityProvider.setHasScannedApkInSession(FileScanActivity.this, true);
                // The result screen is shown when this scan found threats or when the stored risk
                // and suggestion issue counts add up to more than zero; otherwise the promote
                // screen opens at once. EXTRA_KEY_IS_FIRST_SCAN is true when
                // SecurityProvider.hasEverScanned returns false.
                if (threats.size() > 0 || SecurityProvider.getRiskIssuesCount(FileScanActivity.this) + SecurityProvider.getSuggestionIssuesCount(FileScanActivity.this) > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                Intent intent = new Intent(FileScanActivity.this, ScanResultActivity.class);
                                intent.putExtra("EXTRA_KEY_VIRUS_TYPE", 1);
                                intent.putExtra("EXTRA_KEY_IS_FIRST_SCAN", !SecurityProvider.hasEverScanned(FileScanActivity.this));
                                startActivity(intent);
                                overridePendingTransition(R.anim.a8, R.anim.a8);
                                finish();
                            }
                        }
                    }, 1000);
                } else {
                    PromoteUtil.startPromoteActivity(FileScanActivity.this, "ScanFile", getString(R.string.sy), getString(R.string.a0m), getString(R.string.a0j));
                    finish();
                }
            }
        });
        // The browser history count is read on a separate thread instead of the UI thread and
        // stored through SecurityProvider.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int browserHistoryCount = SecurityUtils.getChromeHistoryCount();
                SecurityProvider.setBrowserHistoryCount(AppContext.getContext(), browserHistoryCount);
            }
        }).start();

        scanListener = new ScanEvents.ScanListener() {
            // Stays 100 until onProgress reports the real total.
            private int total = 100;

            @Override
            public void onProgress(int total) {
                this.total = total;
            }

            @Override
            public void onFinished(List<HSSecurityInfo> infos) {
                // Finishing and stopping both push the progress to total with no item, so the ring
                // completes without changing the risk count; the infos list is not used.
                updateScanProgress(total, total, null);
            }

            @Override
            public void onStopped() {
                updateScanProgress(total, total, null);
            }

            @Override
            public void onFound(final int scanProgress, HSSecurityInfo info) {
                // Shows the path of each reported item and advances the ring to scanProgress out
                // of the last known total.
                scanPathText.setText(info.getPath());
                updateScanProgress(scanProgress, total, info);
            }
        };

        // Registers scanListener with the shared scanner and starts the scan; onDestroy removes
        // the same listener.
        ScanEvents.ScannerHolder.getInstance().startScan(2, scanListener);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops scan callbacks from reaching the destroyed views, and
        // clearing both handlers cancels the delayed ScanResultActivity launch so that it cannot
        // fire after the screen is gone.
        ScanEvents.ScannerHolder.getInstance().removeListener(scanListener);
        fileScanView.setScanListener(null);
        if (fileScanView.scanAnimator != null) {
            fileScanView.scanAnimator.cancel();
        }
        fileScanView.handler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages( null );
    }

    @Override
    public void setStatusBarColor() {
        rootLayout = (RelativeLayout) findViewById(R.id.sj);
        if (Build.VERSION.SDK_INT < 19) {
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.sy));
        Drawable d = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        d.setColorFilter(getResources().getColor(R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(d);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On KitKat and later the status bar is made translucent, so the root is padded by the
        // status bar height to keep content below it and given the theme color; with clipToPadding
        // off, children may still draw into that padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucentStatusBar(this);
            StatusBarHelper.setupStatusBar(this);
            rootLayout.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
            rootLayout.setClipToPadding(false);
            rootLayout.setBackgroundColor(ThemeHelper.getThemeColor(AppContext.getContext()));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
