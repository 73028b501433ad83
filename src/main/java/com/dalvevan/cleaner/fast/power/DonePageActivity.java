/*
 * Shows a completion screen in two stages: an entrance animation first, then a card inviting the
 * user to turn on the message reminder. onCreate builds both views but attaches only the entrance
 * view. The entrance listener attaches the done card once the entrance has been shown, so the done
 * card's own layout listener, and therefore its animation, only fires after that point. Every
 * animation and view step checks isFinishing(), so nothing starts after the activity is closing.
 * onDestroy stops any animations that are still running.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Done page that promotes the message assistant.
 */
public class DonePageActivity extends DonePageActivity4 {

    private EntranceView entranceCard;
    private NativeAdView doneCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c9);

        // Setup top toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.e7);

        entranceCard = new EntranceLayout(this);

        // prepare done card
        doneCard = new NativeAdCardView(this);
        doneCard.getPrimaryView().setImageResource(R.drawable.jx);
        doneCard.getIconView().setImageResource(R.drawable.jw);
        doneCard.setContentTitle(getString(R.string.x1));
        doneCard.setContentBody(getString(R.string.x0));
        doneCard.setContentAction(getString(R.string.um));
        // Accepting the offer switches the message reminder on, closes the page and then reports
        // the click.
        doneCard.setActiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallAssistantManager.setMessageReminderOpen(DonePageActivity.this, true);

                finish();
                reportFullPageClicked();
            }
        });
        // The listener removes itself, so animateIn runs only after the card's first layout. That
        // layout happens once onEntranceShown adds the card to the screen.
        doneCard.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before Jelly Bean only the older removeGlobalOnLayoutListener exists; later
                // versions use the newer name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    doneCard.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    doneCard.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!isFinishing()) {
                    doneCard.animateIn();
                }
            }
        });

        entranceCard.setLabelTitle(titleText);
        // Density above 240 means screens denser than high density. Screens at 240 or lower show
        // only the title.
        if (getResources().getDisplayMetrics().densityDpi > 240) { // Only for larger dpi
            entranceCard.setLabelSubtitle(subtitleText);
        }

        entranceCard.setEntranceListener(new EntranceListener() { // watch entrance finish event
            @Override
            public void onEntranceShown() {
                // The card and the view analytics are skipped entirely if the page is already
                // closing when the entrance appears.
                if (!isFinishing()) {
                    ((ViewGroup) findViewById(R.id.ld)).addView(doneCard.getContentView());
                    AnalyticsReporter.logEventWithParams("DonePage_Viewed", "Entrance", entrance, "Content", getContentType(), "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
                    // Visits that came from the card list also log a second, separate event so
                    // they can be counted apart.
                    if (TextUtils.equals(origin, "CardList")) {
                        AnalyticsReporter.logEventWithParams("DonePage_Viewed_FromCardList", "Entrance", entrance, "Content", getContentType(), "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
                    }

                    EventTracker.logEvent("donepage_viewed");
                }
            }

            @Override
            public void onEntranceFinished() {
                // Finishing the entrance plays its exit animation, unless the page is already
                // closing.
                if (!isFinishing()) {
                    // trigger entrance exit animation & view callback
                    entranceCard.playExitAnimation();
                }
            }
        });
        // start entrance animation once laid out
        entranceCard.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    entranceCard.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entranceCard.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The entrance animation waits for this first layout so it runs on a view that
                // already has its size.
                if (!isFinishing()) {
                    entranceCard.playEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(R.id.rz)).addView(entranceCard.getEntranceView());
    }

    @Override
    public final String getContentType() {
        return "FullMessageAssistant";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the page after logging the back click, and returns
            // true to mark the event as handled.
            case android.R.id.home:
                AnalyticsReporter.logEvent("DonePage_BackBtn_Clicked");

                finish();

                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both fields are checked for null before their animations are stopped.
        if (entranceCard != null) {
            entranceCard.stopAnimations();
        }
        if (doneCard != null) {
            doneCard.stopAnimation();
        }
    }

    @Override
    public void setStatusBarColor() {
        // From KitKat on, the status bar is made translucent. The toolbar container is then padded
        // at the top by the status bar height so the toolbar is not drawn underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.applyTranslucentFlags(this);
            StatusBarHelper.applyStatusBarStyle(this);
            RelativeLayout toolbarContainer = (RelativeLayout) findViewById(R.id.a2w);
            toolbarContainer.setPadding(toolbarContainer.getPaddingLeft(),
                    toolbarContainer.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this),
                    toolbarContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());
        }
    }
}
