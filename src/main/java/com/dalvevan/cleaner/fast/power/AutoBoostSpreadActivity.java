/*
 * Shows a full-page promotion for auto boost that lets the user pick a boost mode before turning
 * it on. onCreate sets up the toolbar and may extend the subtitle. It wires the action button to
 * open a mode dialog and logs a view event. When a mode is picked, the callback shows a toast for
 * that mode, saves the mode in preferences, records the user's opt-in and closes the screen. Back
 * navigation and status bar padding work as on the other auto boost done page.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutoBoostSpreadActivity extends DonePageActivity4 {

    @Override
    public int getCurrentTheme() {
        return R.style.v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c_);
        Toolbar toolbar = findViewById(R.id.alv);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The subtitle is changed only when external ads are off for "AutoBooster". In that case
        // the extra string is appended to the layout's own text.
        if (!ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
            TextView subTitleTv = findViewById(R.id.nu);
            String subTitle = subTitleTv.getText().toString();
            subTitle += getString(R.string.qo);
            subTitleTv.setText(subTitle);
        }

        findViewById(R.id.a8i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logCategoryEvent("", "auto_boost_spread_click");
                // The dialog's callback drives everything after the click. Dismissing the dialog
                // without choosing leaves auto boost and the stored mode unchanged.
                BaseDialog autoBoostDialog = AutoBoostModeDialog.createDialog(AutoBoostSpreadActivity.this, new AutoBoostModeDialog.ModeCallback() {
                    @Override
                    public void onModeSelected(int mode) {
                        // Modes 0 to 3 each get their own toast; for example, mode 2 shows
                        // R.string.cd. Any other value shows no toast but is still saved and still
                        // turns auto boost on.
                        if (mode == 0) {
                            ToastHelper.showToast(getString(R.string.ce));
                        } else if (mode == 1) {
                            ToastHelper.showToast(getString(R.string.cb));
                        } else if (mode == 2) {
                            ToastHelper.showToast(getString(R.string.cd));
                        } else if (mode == 3) {
                            ToastHelper.showToast(getString(R.string.cc));
                        }

                        // The mode is stored before the opt-in is saved and the activity finishes.
                        AutoBoostPrefs.Prefs.putInt("PREF_KEY_AUTO_BOOST_MODE", mode);
                        CallAssistantManager.setAutoBoosterUserOp(AutoBoostSpreadActivity.this, true);
                        finish();
                    }
                });
                showDialog(autoBoostDialog);
            }
        });
        // This is logged on every onCreate, so a recreated activity is counted again.
        EventTracker.logCategoryEvent("", "auto_boost_spread_view");
    }

    @Override
    public final String getContentType() {
        return "FullAutoBooster";
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow logs the shared done-page back event and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            AnalyticsReporter.logEvent("DonePage_BackBtn_Clicked");
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setStatusBarColor() {
        // The top padding grows by the status bar height so the layout starts below the
        // transparent bar. Repeated calls would add the height again.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparentStatusBar(this);
            StatusBarHelper.applyStatusBarStyle(this);
            final int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
            final RelativeLayout subpage = (RelativeLayout) findViewById(R.id.abt);
            subpage.setPadding(subpage.getPaddingLeft(), subpage.getPaddingTop() + statusBarHeight, subpage.getPaddingRight(), subpage.getPaddingBottom());
        }
    }
}
