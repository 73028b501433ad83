/*
 * Shows the apps in the memory boost manager's list, lets the user pick which to free, and hands
 * the picked ones to BoostingActivity. onCreate first filters the manager's list to apps with
 * known info and a nonzero size, then writes that list back. It colours the bars by total size and
 * builds one group header whose children start checked or unchecked according to a use check. The
 * size figure is the sum of the checked children, recomputed by updateSelectedSize whenever the
 * group reports a change. The clean button, or a three-step countdown when the intent asks for it,
 * starts the boost screen with the checked apps and the chosen colour, then finishes this page.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BoostDetailActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private TextView sizeText, unitText, countdownText;
    TextView titleText;
    private List<HSAppMemory> appMemories = new ArrayList<>();
    private Handler handler = new Handler();
    RelativeLayout bannerLayout;
    Button cleanButton;
    Toolbar toolbar;
    /**
     * Holds the total of all listed apps when the header is built, then the sum of the checked
     * apps after each updateSelectedSize call.
     */
    private FormattedSize memorySize;
    AppGroupItem2 headerItem;
    private AppBarLayout appBarLayout;
    private BannerAdController bannerAdHelper;
    /**
     * Counts countdown runs: runs 0, 1 and 2 show 3, 2 and 1, and run 3 starts the boost.
     */
    private int countdownTicks;

    @Override
    public void setStatusBarColor() {
        // From API 19 on, the top view R.id.abs is padded by the status bar height so its content
        // starts below the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.applyTranslucentStatus(this);
            StatusBarHelper.applyStatusBarStyle(this);
            findViewById(R.id.abs).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        AdEventTracker.logEvent("Boost_DetailPage_Viewed");
        getWindow().setBackgroundDrawable(null);

        List<HSAppMemory> realShowAppList = new ArrayList<>();

        // With nothing to show, the promote page opens and the activity finishes; finish() does
        // not return from onCreate, so the setup below still runs on the empty list.
        if (MemoryBoostManager.getInstance().getAppList().isEmpty()) {
            PromoteUtil.startPromoteActivity(BoostDetailActivity.this, "MemoryBoost", getString(R.string.sc), getString(R.string.us), "");
            finish();
        }

        // Keeps only apps whose info AppLabelCache finds and whose size is above zero, then stores
        // that list back in the manager, which also resets its update time; getTotalSize below
        // therefore sums only the kept apps.
        for (HSAppMemory memory : MemoryBoostManager.getInstance().getAppList()) {
            if (AppLabelCache.INSTANCE.getApplicationInfo(memory.getPackageName()) != null) {
                if (memory.getSize() > 0) {
                    realShowAppList.add(memory);
                }
            }
        }
        MemoryBoostManager.getInstance().setAppList(realShowAppList);
        appMemories = realShowAppList;

        recyclerView = findViewById(R.id.gd);
        sizeText = findViewById(R.id.an0);
        unitText = findViewById(R.id.an1);
        titleText = findViewById(R.id.amy);
        bannerLayout = findViewById(R.id.a36);
        cleanButton = findViewById(R.id.h8);
        countdownText = findViewById(R.id.lr);

        toolbar = findViewById(R.id.alv);

        final Drawable upArrow = getResources().getDrawable(R.drawable.ga);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.sc));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout = findViewById(R.id.gb);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades and shrinks the banner and title as the bar collapses, 1.8 times faster
                // than the offset alone: with a scroll range of 600, an action bar height of 168
                // and an offset of -120, alpha is 1 - 216 / 432 = 0.5, and it reaches 0 at an
                // offset of -240.
                float alpha = 1.0f - (((float) (Math.abs(verticalOffset) * 1.8))) / ((float) (appBarLayout.getTotalScrollRange() - BitmapTint.getActionBarHeight()));

                // Deeper offsets make alpha negative, so it is clamped at 0.
                if (alpha < 0) {
                    alpha = 0;
                }
                bannerLayout.setScaleX(alpha);
                bannerLayout.setScaleY(alpha);
                bannerLayout.setAlpha(alpha);
                titleText.setAlpha(alpha);
                if (Build.VERSION.SDK_INT >= 21) {
                    // The toolbar gets a 4 dp shadow only once the bar is fully collapsed.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        toolbar.setElevation(BitmapTint.dpToPx(4));
                    } else {
                        toolbar.setElevation(0);
                    }
                }
            }
        });

        final long totalSize = MemoryBoostManager.getInstance().getTotalSize();
        final int color;
        // Picks the bar colour by total size: above 73400320 bytes R.color.i9, above 62914560
        // R.color.i_, otherwise R.color.i8; for example 65000000 bytes gives R.color.i_. The same
        // colour is passed on to the boost screen as its start colour.
        if (totalSize > 73400320l) {
            color = getResources().getColor(R.color.i9);
        } else if (totalSize > 62914560l) {
            color = getResources().getColor(R.color.i_);
        } else {
            color = getResources().getColor(R.color.i8);
        }
        toolbar.setBackgroundColor(color);
        appBarLayout.setBackgroundColor(color);
        StatusBarHelper.setStatusBarColor(this, color);

        memorySize = new FormattedSize(totalSize);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.logEvent("Boost_DetailPage_BtnClean_Clicked");
                List<HSAppMemory> selectedAppMemory = new ArrayList<>();
                // Collects only the checked children of the single header; the cast below holds
                // because the list is built as an ArrayList.
                for (AppItem appItem : headerItem.getChildren()) {
                    if (appItem.checked) {
                        selectedAppMemory.add(appItem.appMemory);
                    }
                }
                Intent intent = new Intent(BoostDetailActivity.this, BoostingActivity.class);
                intent.putExtra("EXTRA_BACKGROUND_COLOR", color);
                intent.putParcelableArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST", (ArrayList<? extends Parcelable>) selectedAppMemory);

                startActivity(intent);

                overridePendingTransition(R.anim.a8, R.anim.a8);
                // Finishing here removes this page, so going back from the boost screen does not
                // return to it.
                finish();
            }
        });

        // The group reports its flag through this listener; the button's background and
        // clickability follow the flag, and either way the shown size is recomputed from the
        // checked children.
        headerItem = new AppGroupItem2(new AppGroupItem2.GroupCheckListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    cleanButton.setBackgroundResource(R.drawable.cr);
                    cleanButton.setClickable(false);
                    updateSelectedSize();
                } else {
                    cleanButton.setBackgroundResource(R.drawable.cq);
                    cleanButton.setClickable(true);
                    updateSelectedSize();
                }
            }
        }, getResources().getQuantityString(R.plurals.m, appMemories.size(), appMemories.size()), memorySize.text);

        // Apps are split in two: well ones are added first and checked, unWell ones after them and
        // unchecked.
        List<HSAppMemory> well = new ArrayList<>();
        List<HSAppMemory> unWell = new ArrayList<>();

        CleanDataSnapshot snapshot = new CleanDataSnapshot();

        // Apps judged to be in use are listed unchecked
        for (HSAppMemory memory : appMemories) {
            // A package in recentItems is always counted as in use and one in systemItems never
            // is, whatever its flags; only the rest are judged by the flags, and a music player
            // counts only when snapshot.enabled is true.
            boolean used;
            if (snapshot.recentItems.contains(memory.getPackageName())) {
                used = true;
            } else if (snapshot.systemItems.contains(memory.getPackageName())) {
                used = false;
            } else {
                used = (memory.isRecentApp()
                        || snapshot.tags.contains(memory.getPackageName())
                        || memory.isInputApp()
                        || memory.isLauncherApp()
                        || memory.isAlarmApp()
                        || (memory.isMusicPlayer() && snapshot.enabled)
                );
            }

            if (used) {
                unWell.add(memory);
            } else {
                well.add(memory);
            }
        }
        for (HSAppMemory hsAppMemory : well) {
            AppItem item = new AppItem(hsAppMemory);
            item.checked = true;
            headerItem.addChild(item);
            item.setParent(headerItem);
        }

        for (HSAppMemory hsAppMemory : unWell) {
            AppItem item = new AppItem(hsAppMemory);
            item.checked = false;
            headerItem.addChild(item);
            item.setParent(headerItem);
        }

        // There is one top-level item, the header; its children are the app rows.
        List<AbstractItem> items = new ArrayList();
        items.add(headerItem);
        // Runs after all children are added, so the figure starts at the sum of the pre-checked
        // apps.
        updateSelectedSize();
        final ItemAdapter<AbstractItem> adapter = new CardAdapter<>(items);

        adapter.setAnimationOnScrolling(false);
        AdapterConfig config = adapter.getAnimationConfig();
        config.duration = 375l;
        config.setEnabled(true)
                .setInterpolator(new AnimatorDefaults());

        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                // Scroll animation is kept off on every touch; returning false lets the
                // RecyclerView handle the event as usual.
                adapter.setAnimationOnScrolling(false);
                return false;
            }
        });
        // The banner is shown unless remote config turns it off, since the default is true.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "detail_banner_switch", true)) {
            bannerAdHelper = new BannerAdController(this, adapter);
            bannerAdHelper.loadBanner("MemoryBoostDetail");
        }
        // With the countdown extra, the first run comes 1 second after onCreate and each run
        // reposts itself, so 3, 2 and 1 show about 1 second apart and the boost starts on the
        // fourth run, about 4 seconds in.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_NEED_COUNT_DOWN_TO_BOOST", false)) {
            countdownText.setVisibility(View.VISIBLE);
            countdownTicks = 0;
            // Counts down 3, 2, 1 and then starts boosting the checked apps
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recomputes the colour from the manager's current total with the same
                    // thresholds as onCreate, then launches the boost exactly as the clean button
                    // does.
                    if (countdownTicks >= 3) {
                        long size = MemoryBoostManager.getInstance().getTotalSize();
                        final int color;
                        if (size > 73400320l) {
                            color = getResources().getColor(R.color.i9);
                        } else if (size > 62914560l) {
                            color = getResources().getColor(R.color.i_);
                        } else {
                            color = getResources().getColor(R.color.i8);
                        }
                        List<HSAppMemory> selectedAppMemory = new ArrayList<>();
                        for (AppItem appItem : headerItem.getChildren()) {
                            if (appItem.checked) {
                                selectedAppMemory.add(appItem.appMemory);
                            }
                        }
                        Intent intent = new Intent(BoostDetailActivity.this, BoostingActivity.class);
                        intent.putExtra("EXTRA_BACKGROUND_COLOR", color);
                        intent.putParcelableArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST", (ArrayList<? extends Parcelable>) selectedAppMemory);

                        startActivity(intent);

                        overridePendingTransition(R.anim.a8, R.anim.a8);
                        finish();
                    } else {
                        // Each digit grows from 1 to 1.3 times its size over 1 second while its
                        // alpha falls from 1.3 - 1 = 0.3 to 0.
                        ValueAnimator animator = ValueAnimator.ofFloat(1, 1.3f);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float animatedValue = (float) animation.getAnimatedValue();
                                countdownText.setScaleY(animatedValue);
                                countdownText.setScaleX(animatedValue);
                                countdownText.setAlpha(1.3f - animatedValue);
                            }
                        });

                        animator.setDuration(1000);
                        animator.start();
                        countdownText.setText(String.valueOf(3 - countdownTicks));
                        handler.postDelayed(this, 1000);
                    }
                    // Increments after either branch; after the launch branch nothing is reposted,
                    // so the value stops at 4.
                    countdownTicks++;
                }
            }, 1000);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending post, including the countdown, so the boost is not started while
        // the activity is paused; nothing in this class reposts it on return.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAdHelper != null) {
            // The banner controller exists only when the remote switch allowed it.
            bannerAdHelper.destroy();
        }
    }

    /**
     * Sums the sizes of the checked children of headerItem, so it must run only after headerItem
     * is built. For example, checked sizes 30000000 and 20000000 with an unchecked 10000000 give
     * 50000000. It then replaces memorySize and updates the number and unit views.
     */
    final void updateSelectedSize() {
        long finalSize = 0;
        for (AppItem item : headerItem.getChildren()) {
            finalSize = item.checked ? item.appMemory.getSize() + finalSize : finalSize;
        }
        memorySize = new FormattedSize(finalSize);
        sizeText.setText(memorySize.number);
        unitText.setText(memorySize.unit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the page, and the event still goes on to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
