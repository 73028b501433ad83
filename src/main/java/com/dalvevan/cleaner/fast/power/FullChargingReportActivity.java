/*
 * Done page that plays a label entrance animation and then shows a card inviting the user to turn
 * on the charging report. The steps run in order: the entrance view is added to R.id.rz, and its
 * first layout starts the entrance animation. Then onEntranceShown attaches the content card to
 * R.id.ld and logs the view, and the card's first layout runs animateIn. Clicking the card's
 * action enables the report through onContentClicked and finishes the page; onDestroy stops both
 * animations.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class FullChargingReportActivity extends DonePageActivity4 {

    /**
     * Both views are created in onCreate and shared with the listeners and onDestroy.
     */
    private EntranceView labelEntrance;
    private NativeAdView contentCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout container = (FrameLayout) findViewById(R.id.e7);
        container.setBackgroundColor(ColorUtils.getColor(this, R.color.im));

        labelEntrance = new DonePageEntranceView(this);
        contentCard = new NativeAdCardView(this);
        contentCard.getIconView().setImageResource(R.drawable.jr);
        // The action area is hidden while external ads are enabled for ChargingReport.
        if (ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport")) {
            contentCard.hideActionArea();
        }
        contentCard.getPrimaryView().setImageResource(R.drawable.jt);
        contentCard.setContentTitle(getString(R.string.vo));
        // The body text follows the master switch.
        contentCard.setContentBody(getString(ChargingReportSwitch.isChargingReportEnabled()
                ? R.string.xa : R.string.x_));
        contentCard.setContentAction(getString(R.string.um));
        contentCard.setActiveClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View event) {
                // Enables the report, shows a toast and logs DonePage_ChargingReport before the
                // page closes.
                ChargingReportContentUtils.onContentClicked("DonePage");
                FullChargingReportActivity.this.finish();
                reportFullPageClicked();
            }
        });
        contentCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // removeOnGlobalLayoutListener only exists from API 16, so older devices use the
                // deprecated name; removing the listener first makes it run once.
                if (Build.VERSION.SDK_INT < 16) {
                    contentCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    contentCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Skips the animation if the page is already closing, for example after a click.
                if (!isFinishing()) {
                    contentCard.animateIn();
                }
            }
        });

        // label entrance
        labelEntrance.setLabelTitle(titleText);
        // The subtitle shows only above 240 dpi: a 320 dpi screen shows it, while a 240 dpi screen
        // does not.
        if (getResources().getDisplayMetrics().densityDpi > 240) {
            labelEntrance.setLabelSubtitle(subtitleText);
        }
        labelEntrance.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceFinished() {
                // Once the entrance finishes, its exit animation plays unless the page is closing.
                if (!isFinishing()) {
                    labelEntrance.playExitAnimation();
                }
            }

            @Override
            public final void onEntranceShown() {
                if (!isFinishing()) {
                    ViewGroup rootLayout = (ViewGroup) findViewById(R.id.ld);
                    // The card joins the layout only now, so its layout listener above fires and
                    // animateIn runs after the entrance has appeared.
                    rootLayout.addView(contentCard.getContentView());

                    // DonePage_Viewed is logged here, when the card is attached, not in onCreate.
                    AnalyticsReporter.logEventWithParams("DonePage_Viewed",
                            "Entrance", entrance,
                            "Content", "FullChargingReport",
                            "origin", origin,
                            "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));

                    EventTracker.track("donepage_viewed");
                }
            }
        });
        // Registered before the view is added below, so its first layout starts the entrance
        // animation.
        labelEntrance.getEntranceView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            labelEntrance.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            labelEntrance.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        if (!isFinishing()) {
                            labelEntrance.playEntranceAnimation();
                        }
                    }
                });

        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.rz);
        rootLayout.addView(labelEntrance.getEntranceView());
    }

    @Override
    public final String getContentType() {
        return "FullChargingReport";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; other items go to the superclass.
        boolean isConsumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsReporter.logEvent("DonePage_BackBtn_Clicked");
                finish();
                isConsumed = true;
                break;
        }
        if (isConsumed) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks cover a destroy that happens before onCreate reaches these assignments.
        if (labelEntrance != null) {
            labelEntrance.stopAnimations();
        }
        if (contentCard != null) {
            contentCard.stopAnimation();
        }
    }

    @Override
    public void setStatusBarColor() {
        // From API 19, the status bar is made transparent and the toolbar's top padding grows by
        // the status bar height, so its contents stay below the bar. The height is added to the
        // current padding, not set.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.makeStatusBarTransparent(this);
            StatusBarHelper.applyStatusBarStyle(this);

            RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.a2w);
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());
        }
    }
}
