/*
 * Shows the card-list done page. Once laid out, an entrance header calls its listener. When it
 * reports shown, the app bar collapses, the list's leading offset shrinks and cardsRevealed turns
 * true. Until then, touches on view am9 are swallowed and app-bar offset changes are ignored. When
 * interstitials are enabled, the header's exit step is handed to the ad helper instead of running
 * at once. Cards come from DonePageListManager for the current entrance, and invalid ones are
 * pruned shortly after each resume.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class DonePageActivity3 extends DonePageActivity4
{
    /**
     * Set only when PromoteUtil enables interstitials; every later use checks it for null.
     */
    private InterstitialAdHelper interstitial;
    /**
     * Carries only the delayed alert check posted from onPostResume.
     */
    private Handler handler3 = new Handler();

    // Shrinks the app bar down to its collapsed height; the cards become interactive once it ends.
    private void animateAppBarCollapse()
    {
        final ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        final int startHeight = appBarLayout.getHeight();
        final int endHeight = getResources().getDimensionPixelSize(R.dimen.nj);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(275);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Start and end heights are fixed before the animator runs, and each frame sets
                // height = start - (start - end) * fraction. For example, start 600, end 168 and
                // fraction 0.5 give 384.
                layoutParams.height = (int) (startHeight - (startHeight - endHeight) * animation.getAnimatedFraction());
                // Changing the LayoutParams height has no visible effect until a new layout pass
                // is requested.
                appBarLayout.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Only after the collapse finishes do touches, the pull-down log and the header
                // fade respond.
                cardsRevealed = true;
            }
        });
        animator.start();
    }

    // Slides the cards up by shrinking the decoration offsets back to the item offset.
    private void animateCardOffsets()
    {
        // Both offsets are read once; every frame recomputes the fields from these captured
        // values, not from what earlier frames wrote.
        final int firstOffset = offsetDecoration.firstItemOffset;
        final int itemOffset = offsetDecoration.itemOffset;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(375);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float range = firstOffset - itemOffset;
                int delta = (int) ((Float) animation.getAnimatedValue() * range);
                // At value 0, delta is 0, so both offsets settle on the captured itemOffset. For
                // example, first 100 and item 20 at value 0.5 give delta 40, first 420 and item
                // 60.
                offsetDecoration.firstItemOffset = itemOffset + delta * 10;
                offsetDecoration.itemOffset = delta + itemOffset;
                // Decoration offsets are re-queried only after this call, so without it the cards
                // would not move.
                recyclerView.invalidateItemDecorations();
            }
        });
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b5);

        if (PromoteUtil.isInterstitialAdEnabled()) {
            interstitial = new InterstitialAdHelper(this, entrance, "CardList");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbar.setTitle(toolbarTitle);
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ga, null));

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Returning true consumes the touch, so this view takes no input until cardsRevealed is
        // set.
        findViewById(R.id.am9).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return !cardsRevealed;
            }
        });

        FrameLayout container = (FrameLayout) findViewById(R.id.e7);
        toolbar.setBackgroundColor(ColorCompat.getColor(this, R.color.im));
        container.setBackgroundColor(ColorCompat.getColor(this, R.color.im));

        entranceView = new DonePageEntranceView(this);
        entranceView.setLabelTitle(titleText);
        entranceView.setLabelSubtitle(subtitleText);
        // The entrance view calls onEntranceFinished from playEntranceAnimation and
        // onEntranceShown from playExitAnimation, so the order is layout, then finished, then
        // shown.
        entranceView.setEntranceListener(new EntranceListener()
        {
            @Override
            public void onEntranceShown()
            {
                // Skips the reveal and analytics if the activity is already closing when the
                // callback arrives.
                if (!isFinishing()) {
                    animateAppBarCollapse();
                    animateCardOffsets();
                    AnalyticsReporter.logEventWithParams("DonePage_Viewed", "Entrance", entrance, "Content", "CardList", "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected()));
                    EventTracker.track("donepage_viewed");
                    EventTracker.track("topic-1523342642189-159", "cardlist_viewed");
                    // This extra event is sent only when the interstitial helper reports adViewed.
                    if (interstitial != null && interstitial.adViewed) {
                        EventTracker.track("topic-1523342642189-159", "cardlist_viewed_from_interstitial");
                    }
                }
            }

            @Override
            public void onEntranceFinished()
            {
                if (!isFinishing()) {
                    // Without an interstitial the reveal starts at once; otherwise displayAd is
                    // given the exit step as its follow-up runnable.
                    if (interstitial == null) {
                        entranceView.playExitAnimation();
                    } else {
                        interstitial.displayAd(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                entranceView.playExitAnimation();
                            }
                        });
                    }
                }
            }
        });

        // Waits for the first layout pass so the header is measured before the entrance step. The
        // listener removes itself so it runs once, and removeGlobalOnLayoutListener is the name
        // available below API 16.
        entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (Build.VERSION.SDK_INT < 16)
                {
                    entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else
                {
                    entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!isFinishing()) {
                    entranceView.playEntranceAnimation();
                }
            }
        });
        ((ViewGroup) findViewById(R.id.rz)).addView(entranceView.getEntranceView());

        if (interstitial != null) {
            // loadAd is also handed the exit step as a runnable.
            interstitial.loadAd(new Runnable()
            {
                @Override
                public void run()
                {
                    entranceView.playExitAnimation();
                }
            });
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.ds);
        recyclerView = (RecyclerView) findViewById(R.id.rp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        RecyclerView.ItemAnimator itemAnimator1 = new SlideItemAnimator()
        {
            @Override
            public void startRemoveAnimation(RecyclerView.ViewHolder holder, int direction)
            {
                // Removed cards slide left by the full root width, so they leave the screen
                // entirely.
                ViewAnimations.animate(holder.itemView)
                        .translationX((float) -holder.itemView.getRootView().getWidth())
                        .setInterpolator(interpolator)
                        .setListener(new SlideItemAnimator.RemoveAnimationListener(holder))
                        .start();
            }
        };
        // All four kinds of item animation share a 300 ms duration.
        itemAnimator1.setAddDuration(300);
        itemAnimator1.setRemoveDuration(300);
        itemAnimator1.setMoveDuration(300);
        itemAnimator1.setChangeDuration(300);
        recyclerView.setItemAnimator(itemAnimator1);

        // Items come from DonePageListManager for the current entrance. The decoration starts from
        // two dimension offsets that animateCardOffsets later shrinks.
        adapter = new DonePageAdapter(this, DonePageListManager.getInstance().loadItems(entrance));
        offsetDecoration = new CardOffsetDecoration(getResources().getDimensionPixelSize(R.dimen.np), getResources().getDimensionPixelSize(R.dimen.no));
        recyclerView.addItemDecoration(offsetDecoration);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy)
            {
                super.onScrolled(view, dx, dy);

                // The listener removes itself on the first non-negative scroll after the reveal,
                // so PullDown is logged at most once per activity instance.
                if (dy >= 0 && cardsRevealed)
                {
                    recyclerView.removeOnScrollListener(this);
                    AnalyticsReporter.logEvent("DonePage_PullDown");
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // Header labels keep their full size and opacity until the reveal finishes.
                if (!cardsRevealed) {
                    return;
                }
                int titleHeight = entranceView.getLabelTitleView().getHeight();
                int subtitleHeight = entranceView.getLabelSubtitleView().getHeight();
                int contentHeight = titleHeight + subtitleHeight;

                // The fade runs 1.8 times faster than the scroll across the scroll range minus the
                // status bar. For example, range 300, status bar 60 and offset -100 give 1 -
                // 180/240 = 0.25 and alpha 0.0625; offsets past about 133 clamp the ratio to 0.
                float ratio = 1.0f - Math.abs(verticalOffset) * 1.8f / (appBarLayout.getTotalScrollRange() - BitmapTint.getStatusBarHeight());
                if (ratio < 0) {
                    ratio = 0;
                }
                entranceView.getLabelTitleView().setAlpha(ratio * ratio);
                entranceView.getLabelTitleView().setScaleX(ratio);
                entranceView.getLabelTitleView().setScaleY(ratio);
                entranceView.getLabelSubtitleView().setAlpha(ratio * ratio);
                entranceView.getLabelSubtitleView().setScaleX(ratio);
                entranceView.getLabelSubtitleView().setScaleY(ratio);
                // As ratio goes from 1 to 0, the subtitle rises by up to half of the two labels'
                // combined height plus dimension nr.
                entranceView.getLabelSubtitleView().setTranslationY((1.0f - ratio) * (-(contentHeight + getResources().getDimensionPixelSize(R.dimen.nr)) / 2));

                if (Build.VERSION.SDK_INT >= 21)
                {
                    // Toolbar elevation is 4 dp only when the app bar is fully collapsed and 0
                    // otherwise; elevation exists only from API 21.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
                    {
                        toolbar.setElevation(BitmapTint.dpToPx(4));
                    }
                    else
                    {
                        toolbar.setElevation(0);
                    }
                }
            }
        });

        InterstitialAdUtil.preloadAd();
    }

    @Override
    public final String getContentType()
    {
        // The same label is used for the interstitial placement and for the DonePage_Viewed
        // content parameter.
        return "CardList";
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // After 300 ms, cards that no longer report valid are removed with an animation. i is
        // decremented after each removal because the next item has shifted into the current index.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DonePageAdapter donePageAdapter = adapter;
                for (int i = 0; i < donePageAdapter.items.size(); i++) {
                    DonePageItem item = donePageAdapter.items.get(i);
                    if (!item.isValid()) {
                        donePageAdapter.items.remove(i);
                        donePageAdapter.notifyItemRemoved(i);
                        Logger.log("DONE_PAGE_LIST_ADAPTER", "checkeToRemoveInvalidCard(), itemName = " + item.getName());
                        i--;
                    }
                }
            }
        }, 300);

        // Any close callback the ad helper holds is run on every resume.
        if (interstitial != null) {
            if (interstitial.closeCallback != null) {
                interstitial.closeCallback.run();
            }
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // The alert check waits two seconds and is skipped if the activity is finishing by then.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                DonePageAlertPlacement donePageAlertPlacement = DonePageAlertPlacement.Holder.getInstance();
                PromoteModuleHolder.getInstance();
                donePageAlertPlacement.tryToShowContent();
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Menu item lw requests the one-tap boost shortcut. Home logs the back-button click,
        // records a back press with InterstitialAdUtil and closes the page.
        switch (item.getItemId())
        {
            case R.id.lw:
                OneTapBoostShortcut.createShortcutIfNeeded(Boolean.FALSE);
                return true;
            case android.R.id.home:
                AnalyticsReporter.logEvent("DonePage_BackBtn_Clicked");
                InterstitialAdUtil.recordBackPressed();

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Back presses are recorded with InterstitialAdUtil, the same as the toolbar home button.
        InterstitialAdUtil.recordBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Every card is released before the list is cleared. stopAnimations then blocks late
        // entrance callbacks, and cancel stops the ad helper.
        DonePageAdapter donePageAdapter = adapter;
        for (DonePageItem item : donePageAdapter.items) {
            item.release();
        }
        donePageAdapter.items.clear();
        if (entranceView != null) {
            entranceView.stopAnimations();
        }
        if (interstitial != null) {
            interstitial.cancel();
        }
    }

    @Override
    public void setStatusBarColor()
    {
        // From API 19 the status bar is made translucent. Its height is added to the current top
        // padding of view aly to keep that content below the bar.
        if (Build.VERSION.SDK_INT >= 19)
        {
            StatusBarHelper.enableTranslucentStatus(this);
            StatusBarHelper.applyStatusBarStyle(this);

            FrameLayout w = (FrameLayout) findViewById(R.id.aly);
            int statusHeight = StatusBarHelper.getStatusBarHeight((Context) this);
            w.setPadding(w.getPaddingLeft(),
                         w.getPaddingTop() + statusHeight,
                         w.getPaddingRight(),
                         w.getPaddingBottom());
        }
    }

    /**
     * Its height is driven directly by animateAppBarCollapse.
     */
    AppBarLayout appBarLayout;
    RecyclerView recyclerView;
    private EntranceView entranceView;
    private DonePageAdapter adapter;
    /**
     * Its offsets are rewritten on every frame by animateCardOffsets.
     */
    CardOffsetDecoration offsetDecoration;
    /**
     * False until the app bar collapse animation ends; it gates touch handling, the pull-down log
     * and the header fade.
     */
    boolean cardsRevealed;

}
