/*
 * Screen that lists per-app background data usage in a WhoStealDataDetailView. Its data comes from
 * the EXTRA_DETAIL_DATA intent extra when present, otherwise from a fresh mobile usage scan
 * delivered on the view's handler; each scan result count goes to DataThievesAlerts. The menu
 * opens the trusted apps screen or a help dialog, and the help dialog is also shown once on the
 * first start, tracked by a preference flag. onDestroy clears the handler's pending work.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.bridazo.test.module.whostealdata.WhoStealDataDetailView;
import com.bridazo.test.module.whostealdata.DetailViewMobileUsageListener;

import java.util.ArrayList;

public class WhoStealDataActivity extends ToolbarActivity {

    private WhoStealDataDetailView detailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(R.string.a_d);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        detailView = (WhoStealDataDetailView) findViewById(R.id.ao2);
        ArrayList<AppBackgroundUsageInfo> pushedScanData = null;
        // Reading the parcelable extra can throw; the exception is caught and pushedScanData stays
        // null, so the screen falls back to scanning.
        try {
            pushedScanData = getIntent().getParcelableArrayListExtra("EXTRA_DETAIL_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Installed before setData or the scan so the view has a listener to report a count to.
        detailView.scanResultListener = new WhoStealDataDetailView.OnScanResultListener() {
            @Override
            public final void onScanResult(int count) {
                DataThievesAlerts.showAlert(WhoStealDataActivity.this, count);
            }
        };
        if (pushedScanData != null) {
            detailView.setData(pushedScanData);
        } else {
            // No data was passed in, so scan now and deliver the result on the view's handler
            AppUsageManager.InstanceHolder.getInstance().scanMobileUsage(new DetailViewMobileUsageListener(detailView), detailView.handler);
        }

        InterstitialAdUtil.setDonePageName("DataThievesDetail");
    }

    @Override
    public int getCurrentTheme() {
        return R.style.eg;
    }

    @Override
    public void setStatusBarColor() {
        // Only from API 19; the top padding keeps content below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.initStatusBar(this);
            StatusBarHelper.updateStatusBarStyle(this);
            findViewById(R.id.ao0).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.debug("WhoStealDataActivity", "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.n, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // This item is consumed with no action and still reports handled.
            case R.id.amv:
                break;
            case R.id.amr:
                startActivity(new Intent(this, TrustedAppDetailActivity.class));
                break;
            case R.id.wu:
                // false selects the non-first-entry help text.
                HelpDialog dialog = new HelpDialog(this, false);
                this.showDialog(dialog);
                break;
            // The toolbar up arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag defaults to true, so the first start shows the dialog; it is then written false
        // so later starts skip it.
        if (PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getBoolean("PREF_KEY_NEED_TO_SHOW_HELP_DIALOG", true)) {
            HelpDialog dialog = new HelpDialog(this, true);
            this.showDialog(dialog);
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putBoolean("PREF_KEY_NEED_TO_SHOW_HELP_DIALOG", false);
            AdEventTracker.logEvent("DataThieves_FirstEntry_AlertDescription_Viewed");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a scan result posted after
        // destruction is not delivered to the view.
        detailView.handler.removeCallbacksAndMessages(null);
    }
}
