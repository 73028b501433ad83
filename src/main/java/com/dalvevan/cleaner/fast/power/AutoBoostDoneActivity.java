/*
 * Shows a full-page screen that offers to turn on auto boost, reported to analytics as the
 * "FullAutoBooster" content. onCreate sets up the toolbar with an up arrow and may extend the
 * subtitle. It also wires the action button, then logs that the page was viewed. Tapping the
 * button stores the user's opt-in, shows a confirmation toast, reports the click and closes the
 * screen. setStatusBarColor pushes the content below a transparent status bar on newer Android
 * versions.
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
import android.widget.Toast;

public class AutoBoostDoneActivity extends DonePageActivity4 {

    @Override
    public int getCurrentTheme() {
        return R.style.v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final TextView subTitleTv = (TextView) findViewById(R.id.a8j);
        String subTitle = (String) subTitleTv.getText();

        // The extra text is added only when external ads are disabled for the "AutoBooster" key;
        // otherwise the subtitle from the layout is shown unchanged.
        if (!ExternalAdsPolicy.isExternalAdsEnabled("AutoBooster")) {
            subTitle += getString(R.string.qo);
        }
        subTitleTv.setText(subTitle);

        findViewById(R.id.a8i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("AutoBoost_On", "From", "DoneFull");
                // The opt-in is saved before the click is reported and the activity finishes, so
                // the choice is kept even though the page closes right away.
                CallAssistantManager.setAutoBoosterUserOp(AutoBoostDoneActivity.this, true);
                ToastUtils.makeText(AppContext.get(), getString(R.string.vn), Toast.LENGTH_LONG).show();
                reportFullPageClicked();
                finish();
            }
        });

        // entrance and origin come from the parent class, and network state is sent as "true" or
        // "false".
        AnalyticsReporter.logEventWithParams("DonePage_Viewed",
                "Entrance", entrance,
                "Content", "FullAutoBooster",
                "origin", origin,
                "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
        EventTracker.logEvent("donepage_viewed");
    }

    @Override
    public final String getContentType() {
        return "FullAutoBooster";
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow logs its own back event and closes this screen instead of using
        // the default up navigation.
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
        // From API 19 the status bar is transparent, so content would draw under it. Each call
        // adds the bar height on top of the current top padding, for example 16 px plus a 24 px
        // bar gives 40 px.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparentStatusBar(this);
            StatusBarHelper.applyStatusBarStyle(this);
            final int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
            final RelativeLayout subpage = (RelativeLayout) this.findViewById(R.id.abt);
            subpage.setPadding(subpage.getPaddingLeft(), subpage.getPaddingTop() + statusBarHeight, subpage.getPaddingRight(), subpage.getPaddingBottom());
        }
    }
}
