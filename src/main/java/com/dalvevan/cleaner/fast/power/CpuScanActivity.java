/*
 * Runs a memory scan of running apps and, when it succeeds, hands the results to
 * CpuOptimizeActivity through the CpuCoolerManager singleton. onCreate sets the scan filter,
 * starts the scan with scanListener and preloads the promotion ad; onDestroy detaches the
 * listener. An empty result opens the promotion screen instead, and either outcome finishes this
 * activity. The start, progress and failure callbacks do nothing, so a failed scan leaves this
 * screen open.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class CpuScanActivity extends ToolbarActivity {

    /**
     * Package names from the last successful scan, cleared on each success so results do not pile
     * up.
     */
    private List<String> packageNames = new ArrayList<>();
    private MemoryScanner.MemoryScanListener scanListener = new MemoryScanner.MemoryScanListener() {
        @Override
        public final void onStarted() {
        }

        @Override
        public final void onProgressUpdated(int scanned, int total, HSAppMemory boostResult) {
        }

        @Override
        public final void onSucceeded(List<HSAppMemory> result,
                                              long totalMemoryConsumption) {
            packageNames.clear();
            for (HSAppMemory memoryInfo : result) {
                packageNames.add(memoryInfo.getPackageName());
            }
            CpuCoolerManager cpuTemperatureManager = CpuCoolerManager.getInstance();
            // The singleton list is replaced rather than appended to, so CpuOptimizeActivity sees
            // only this scan.
            cpuTemperatureManager.items.clear();
            cpuTemperatureManager.items.addAll(result);
            // With no running apps to show, the promotion page takes over, given the feature title
            // and two messages.
            if (packageNames.isEmpty()) {
                PromoteUtil.startPromoteActivity(CpuScanActivity.this, "CpuCooler",
                                                  getString(R.string.jr),
                                                  getString(R.string.us),
                                                  getString(R.string.jl));
                finish();
            } else {
                Intent intent = new Intent(CpuScanActivity.this, CpuOptimizeActivity.class);
                // Tells CpuOptimizeActivity to play its entrance animation.
                intent.putExtra("EXTRA_KEY_FROM_SCAN", true);
                startActivity(intent);
                overridePendingTransition(R.anim.a8, R.anim.a8);
                finish();
            }
            // Logged after either branch.
            AnalyticsReporter.logEvent("CPU_DoneAnimation_Viewed");
        }

        @Override
        public final void onFailed(int errorCode, String errorMessage) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.c8));
        toolbar.setTitle(getString(R.string.jr));
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        if (drawable != null) {
            toolbar.setNavigationIcon(drawable);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The filter is set before the scan starts, so it applies to this scan.
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createCleanFilter(true));
        MemoryScanner.getInstance().startScan(scanListener);
        PromoteUtil.preLoadAd("CpuCooler");
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackPrefs.markFeedbackShown("pref_key_promotion_feedback_is_ready");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches scanListener from the shared scanner when the screen is destroyed.
        MemoryScanner.getInstance().removeListener(scanListener);
    }

    @Override
    public void setStatusBarColor() {
        // On API 19 and up, the status bar is made transparent and the layout extends beneath it,
        // so view abt is padded down by the bar's height to keep its content visible.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.makeStatusBarTransparent(this);
            StatusBarHelper.extendLayoutIntoStatusBar(this);
            findViewById(R.id.abt).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; in every case the returned value comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
