/*
 * Shows the scanned apps from BatteryDataHolder in a clean group and a keep group and keeps the
 * optimize button's label in step with the selected apps. On click it checks accessibility and
 * usage-access permissions before handing the selection to BatterySaverCleanActivity. When
 * EXTRA_NEED_ANIMATION is true, onResume posts slideInRunnable and, 250 ms later, FadeInRunnable
 * to play the entry animation; otherwise it sets the final layout and colors at once. onPause
 * cancels both animations and clears the extra, so coming back takes the static path.
 * buildAppItems runs in onCreate first because updateOptimizeButton, getSelectedApps and the
 * animations all read the two group sections it creates.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatterySaverDetailActivity extends ToolbarActivity {
    private static final String ANALYTICS_BATTERY_DETAILPAGE_BTN_OPTIMIZE_CLICKED = "Battery_DetailPage_BtnOptimize_Clicked";

    private static final String EXTRA_BATTERY_SAVER_TO_BE_CLEARED_ITEMS_INFO = "EXTRA_BATTERY_SAVER_TO_BE_CLEARED_ITEMS_INFO";
    private static final String EXTRA_BATTERY_SAVER_CURRENT_COLOR = "EXTRA_BATTERY_SAVER_CURRENT_COLOR";
    public static final String EXTRA_NEED_ANIMATION = "EXTRA_NEED_ANIMATION";

    ViewGroup rootLayout;
    AppBarLayout appBarLayout;
    RelativeLayout summaryLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout bottomLayout;
    private RecyclerView appList;
    private Button optimizeButton;
    Toolbar toolbar;
    AppGroupItem cleanSection;
    AppGroupItem keepSection;
    private ItemAdapter adapter;
    private AnimatorSet animatorSet;
    ObjectAnimator alphaAnimator;
    private BannerAdController bannerHelper;
    /**
     * Set once a permission request has been started from the button; further clicks then start no
     * second request, and onResume reads it to either clean up or show a guide.
     */
    private boolean pendingOptimize = false;
    private Runnable fadeInRunnable = new FadeInRunnable(this);
    /**
     * Slides the summary and the list up into place from one list height below, over 300 ms; the
     * list only gets its adapter when the slide ends, so the items appear after the motion.
     */
    private Runnable slideInRunnable = new Runnable() {
        @Override
        public final void run() {
            summaryLayout.setVisibility(View.VISIBLE);
            appList.setVisibility(View.VISIBLE);
            final ObjectAnimator summaryAnimator = ObjectAnimator.ofFloat(summaryLayout, "translationY",
                    new float[] { appList.getHeight(), 0.0F });
            final ObjectAnimator appListAnimator = ObjectAnimator.ofFloat(appList, "translationY",
                    new float[] { appList.getHeight(), 0.0F });
            appListAnimator.addListener(new AnimatorListenerAdapter() {
                // AnimatorSet.cancel, called from onPause, fires onAnimationCancel before
                // onAnimationEnd, so this flag keeps a cancelled slide from attaching the adapter
                // or showing the button.
                private boolean cancelled = false;

                public final void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                public final void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                public final void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        appList.setAdapter(adapter);
                        optimizeButton.setVisibility(View.VISIBLE);
                        // Only lists of more than 9 apps slide the bottom layout in; with 9 or
                        // fewer it stays as onCreate left it.
                        if (BatteryDataHolder.getInstance().appUsageList.size() > 9) {
                            ObjectAnimator btnEndAnim = ObjectAnimator.ofFloat(bottomLayout, "translationY",
                                    new float[] { bottomLayout.getWidth(), 0.0F });
                            btnEndAnim.setDuration(200L);
                            btnEndAnim.addListener(new AnimatorListenerAdapter() {
                                public final void onAnimationStart(Animator animation) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                }
                            });
                            btnEndAnim.start();
                        }
                    }
                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(summaryAnimator, appListAnimator);
            animatorSet.setDuration(300L);
            animatorSet.start();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        PromoteUtil.preLoadAd("BatterySaver");
        getWindow().setBackgroundDrawable(null);
        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.d8));
        setSupportActionBar(toolbar);
        rootLayout = (ViewGroup) findViewById(R.id.eo);
        appBarLayout = (AppBarLayout) findViewById(R.id.ep);
        summaryLayout = (RelativeLayout) findViewById(R.id.c8);
        scoreLayout = (RelativeLayout) findViewById(R.id.ac7);
        timeLayout = (RelativeLayout) findViewById(R.id.s1);
        bottomLayout = (RelativeLayout) findViewById(R.id.fg);
        // Stays hidden until the branch below or the end of the slide-in makes it visible.
        bottomLayout.setVisibility(View.INVISIBLE);
        // With 9 or fewer apps the score and time blocks move down by half of dimension bp; with
        // more, the bottom layout is shown here only when no entry animation will show it later.
        if (null != BatteryDataHolder.getInstance().appUsageList && BatteryDataHolder.getInstance().appUsageList.size() <= 9) {
            int appBarHalfHeight = getResources().getDimensionPixelSize(R.dimen.bp) / 2;
            scoreLayout.setTranslationY(appBarHalfHeight);
            timeLayout.setTranslationY(appBarHalfHeight);
        } else if (!getIntent().getBooleanExtra(EXTRA_NEED_ANIMATION, false)) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Fades and shrinks the header blocks as the bar collapses, 1.8 times faster than
                // the offset alone: with a scroll range of 500 and an offset of -200, alpha = 1 -
                // 360/400 = 0.1; at -250 it would be -0.125 and is clamped to 0.
                float alpha = 1.0F - Math.abs(offset) * 1.8F / (appBarLayout.getTotalScrollRange() - 100);
                if (alpha < 0.0F) {
                    alpha = 0.0F;
                }
                if (alpha >= 0.0F) {
                    scoreLayout.setScaleX(alpha);
                    scoreLayout.setScaleY(alpha);
                    scoreLayout.setAlpha(alpha);
                    timeLayout.setAlpha(alpha);
                    bottomLayout.setAlpha(alpha);
                }
                // View.setElevation exists from API 21; the toolbar gets a 4 dp shadow only once
                // the bar is fully collapsed.
                if ((Build.VERSION.SDK_INT >= 21)) {
                    if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                        toolbar.setElevation(BitmapUtils.dpToPx(4));
                    } else {
                        toolbar.setElevation(0.0F);
                    }
                }
            }
        });
        appList = (RecyclerView) findViewById(R.id.aay);
        optimizeButton = (Button) findViewById(R.id.a60);
        // Records the first visit to this page in the optimizer_battery_saver preferences; the
        // flag is written only while it is still false.
        if (!PreferenceStore.getInstance(this, "optimizer_battery_saver").getBoolean("PREF_KEY_FIRST_COME_IN_BATTERY_DETAIL", false)) {
            PreferenceStore.getInstance(this, "optimizer_battery_saver").putBoolean("PREF_KEY_FIRST_COME_IN_BATTERY_DETAIL", true);
        }
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // When countPermissionAttempt("1") returns false, cleanup starts with no
                // permission check; otherwise it starts at once only if both accessibility and
                // usage access are granted.
                if (AccessibilityPermissionManager.countPermissionAttempt("1")) {
                    if (AccessibilityUtil.isAccessibilityServiceEnabled()) {
                        PermissionUtils.getInstance();
                        if (PermissionUtils.hasUsageAccess(BatterySaverDetailActivity.this)) {
                            startCleanup();
                            return;
                        }
                    }
                    // Accessibility is requested first, and usage access only when accessibility
                    // is already on; each request gets startCleanup as its callback.
                    if (!pendingOptimize) {
                        if (!AccessibilityUtil.isAccessibilityServiceEnabled()) {
                            AccessibilityPermissionManager.instance.waitForAccessibility(
                                    BatterySaverDetailActivity.this,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            startCleanup();
                                        }
                                    },
                                    getString(R.string.aj) + "" + getString(R.string.by) + "",
                                    "1"
                            );
                        } else {
                            PermissionUtils.getInstance();
                            if (!PermissionUtils.hasUsageAccess(OptimizerApplication.getContext())) {
                                Runnable onGranted = new Runnable() {
                                    @Override
                                    public void run() {
                                        startCleanup();
                                    }
                                };
                                getString(R.string.an, getString(R.string.by));
                                AccessibilityPermissionManager.instance.waitForUsageAccess(
                                        BatterySaverDetailActivity.this,
                                        onGranted,
                                        "1"
                                );
                            }
                        }
                        // onResume picks this up the next time the page resumes and either cleans
                        // up or shows the guide.
                        pendingOptimize = true;
                    }

                } else {
                    startCleanup();
                }
            }
        });

        final TextView cleanCount = (TextView) findViewById(R.id.f_);
        final TextView cleanText = (TextView) findViewById(R.id.fa);
        TextView keepCount = (TextView) findViewById(R.id.fb);
        TextView keepText = (TextView) findViewById(R.id.fc);
        // Hours and minutes come from BatteryMonitor2; a value of zero or below hides both its
        // number and its label, so 0 hours and 35 minutes shows only the minutes.
        if (BatteryMonitor2.SingletonHolder.getInstance().getRemainingHours() > 0L) {
            cleanCount.setText(String.valueOf(BatteryMonitor2.SingletonHolder.getInstance().getRemainingHours()));
        } else {
            cleanCount.setVisibility(View.GONE);
            cleanText.setVisibility(View.GONE);
        }
        if (BatteryMonitor2.SingletonHolder.getInstance().getRemainingMinutes() > 0L) {
            keepCount.setText(String.valueOf(BatteryMonitor2.SingletonHolder.getInstance().getRemainingMinutes()));
        } else {
            keepCount.setVisibility(View.GONE);
            keepText.setVisibility(View.GONE);
        }
        adapter = new ItemAdapter<>(buildAppItems());
        AdapterConfig animatorConfig = adapter.getAnimatorConfig();
        animatorConfig.duration = 375L;
        animatorConfig.setEnabled(true).setInterpolator(new PulseInterpolator());
        appList.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        // The first touch turns off the adapter's scroll animation; returning false leaves the
        // event to the RecyclerView, so scrolling still works.
        appList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                adapter.setAnimationOnScrolling(false);
                return false;
            }
        });
        // Sets the label from the items' current selection state.
        updateOptimizeButton();
        // A remote config flag, true by default, decides whether a banner loads into the list
        // adapter.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "detail_banner_switch", true)) {
            bannerHelper = new BannerAdController(this, adapter);
            bannerHelper.loadBanner("BatterySaverDetail");
        }
        AccessibilityPermissionManager.init();
    }

    /**
     * Puts every scanned app into one group by the first rule that matches, so order matters: a
     * package in protectedPackages is kept even if it is also in ignoredPackages, and one in
     * ignoredPackages goes to clean even if it is a recent, input, launcher or alarm app. Music
     * players are kept only when musicPlayerAllowed is true, and system apps only when they are
     * not launchable. Empty groups are left out, and the clean group comes first.
     */
    private List<AbstractItem> buildAppItems() {
        // Without a scanned list the page closes and the caller gets null in place of items.
        if (null == BatteryDataHolder.getInstance().appUsageList) {
            finish();
            return null;
        }
        List<AbstractItem> itemList = new ArrayList<>();
        cleanSection = new AppGroupItem(this, 1, true);
        keepSection = new AppGroupItem(this, 2, false);
        BatteryAppFilter appFilter = new BatteryAppFilter();
        for (HSAppUsageInfo info : BatteryDataHolder.getInstance().appUsageList) {
            boolean shouldKeep = false;
            if (appFilter.protectedPackages.contains(info.getPackageName())) {
                shouldKeep = true;
            } else if (appFilter.ignoredPackages.contains(info.getPackageName())) {
                shouldKeep = false;
            } else if (info.isRecentApp()) {
                shouldKeep = true;
            } else if (appFilter.commonAppPackages.contains(info.getPackageName())) {
                shouldKeep = true;
            } else if (info.isInputApp()) {
                shouldKeep = true;
            } else if (info.isLauncherApp()) {
                shouldKeep = true;
            } else if (info.isAlarmApp()) {
                shouldKeep = true;
            } else if (info.isMusicPlayer() && appFilter.musicPlayerAllowed) {
                shouldKeep = true;
            } else if (info.isSysApp() && !info.isLaunchable()) {
                shouldKeep = true;
            } else {
                shouldKeep = false;
            }
            if (shouldKeep) {
                // Each item is built with the same number as its group section and keeps a link
                // back to that group.
                AppUsageItem item = new AppUsageItem(this, 2, info);
                keepSection.addChild(item);
                item.setParent(keepSection);
            } else {
                AppUsageItem item = new AppUsageItem(this, 1, info);
                cleanSection.addChild(item);
                item.setParent(cleanSection);
            }
        }
        if (cleanSection.getChildCount() > 0) {
            itemList.add(cleanSection);
        }
        if (keepSection.getChildCount() > 0) {
            itemList.add(keepSection);
        }
        return itemList;
    }

    /**
     * Collects checked apps from both groups, clean group first, each in list order.
     */
    private ArrayList<HSAppUsageInfo> getSelectedApps() {
        ArrayList<HSAppUsageInfo> selected = new ArrayList<>();
        for (AppUsageItem item : cleanSection.getSubItems()) {
            if (item.selected) {
                selected.add(item.usageInfo);
            }
        }
        for (AppUsageItem item : keepSection.getSubItems()) {
            if (item.selected) {
                selected.add(item.usageInfo);
            }
        }
        return selected;
    }


    /**
     * Adds d() of every selected item in both groups and shows the sum split by 60: 135 gives 2
     * and 15 with format cx, 120 gives 2 with cw, and 45 gives 45 with d0. Locale.ENGLISH keeps
     * the digits ASCII whatever the device language. With nothing selected the button switches to
     * drawable cr and stops taking clicks.
     */
    public final void updateOptimizeButton() {
        int totalMinutes = 0;
        if (null != BatteryDataHolder.getInstance().appUsageList) {
            boolean anySelected = false;
            for (AppUsageItem item : cleanSection.getSubItems()) {
                if (item.selected) {
                    anySelected = true;
                    totalMinutes += item.usageInfo.d();
                }
            }
            for (AppUsageItem item : keepSection.getSubItems()) {
                if (item.selected) {
                    anySelected = true;
                    totalMinutes += item.usageInfo.d();
                }
            }
            if (anySelected) {
                int totalHours = totalMinutes / 60;
                int remainderMinutes = totalMinutes % 60;
                if (totalHours == 0) {
                    optimizeButton.setText(String.format(Locale.ENGLISH, getString(R.string.d0),
                            remainderMinutes));
                } else if (remainderMinutes == 0) {
                    optimizeButton.setText(String.format(Locale.ENGLISH, getString(R.string.cw),
                            totalHours));
                } else {
                    optimizeButton.setText(String.format(Locale.ENGLISH, getString(R.string.cx),
                            totalHours, remainderMinutes));
                }
                optimizeButton.setBackgroundResource(R.drawable.cq);
                optimizeButton.setClickable(true);
            } else {
                optimizeButton.setText(getString(R.string.cv));
                optimizeButton.setBackgroundResource(R.drawable.cr);
                optimizeButton.setClickable(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animated path hides summary, list and button, then posts the slide-in to run after
        // this call returns and the fade 250 ms later.
        if (getIntent().getBooleanExtra(EXTRA_NEED_ANIMATION, false)
                && null != BatteryDataHolder.getInstance().appUsageList) {

            summaryLayout.setVisibility(View.INVISIBLE);
            appList.setVisibility(View.INVISIBLE);
            optimizeButton.setVisibility(View.INVISIBLE);
            appBarLayout.post(slideInRunnable);
            appBarLayout.postDelayed(fadeInRunnable, 250L);

        } else {
            // Without animation the end state is set directly: no offset, full alpha, adapter
            // attached, colors chosen from the app count and a white root, the same state the
            // slide and fade finish in.
            summaryLayout.setTranslationY(0.0F);
            summaryLayout.setAlpha(1.0F);
            appList.setTranslationY(0.0F);
            appList.setAdapter(adapter);
            int colorForCount = colorForCount(null == BatteryDataHolder.getInstance().appUsageList ?
                    0 : BatteryDataHolder.getInstance().appUsageList.size());
            appBarLayout.setBackgroundColor(colorForCount);
            toolbar.setBackgroundColor(colorForCount);
            StatusBarUtils.setStatusBarColor(this, colorForCount);
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        AdEventTracker.logEvent("Battery_DetailPage_Viewed");

        // Runs after a permission request from the button: with both permissions granted it cleans
        // up; otherwise it clears pendingOptimize and shows a guide whose two callbacks both start
        // cleanup.
        if (pendingOptimize && AccessibilityPermissionManager.countPermissionAttempt("1")) {
            if (AccessibilityUtil.isAccessibilityServiceEnabled()) {
                PermissionUtils.getInstance();
                if (PermissionUtils.hasUsageAccess(BatterySaverDetailActivity.this)) {
                    startCleanup();
                    return;
                }
            }
            pendingOptimize = false;
            AccessibilityPermissionManager.instance.showGuide(BatterySaverDetailActivity.this,
                    new Runnable() {
                        @Override
                        public void run() {
                            startCleanup();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            startCleanup();
                        }
                    },
                    1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes pending runnables and cancels running animators so none of them touches the
        // views while the page is hidden; clearing EXTRA_NEED_ANIMATION makes the next onResume
        // take the static path.
        appBarLayout.removeCallbacks(slideInRunnable);
        appBarLayout.removeCallbacks(fadeInRunnable);
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (null != alphaAnimator && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        getIntent().putExtra(EXTRA_NEED_ANIMATION, false);
        // BatterySaverLoadingActivity compares this time with the current time to decide whether a
        // stored result can be reused within two minutes.
        BatterySaverProvider.setDetailDisappearTime(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != bannerHelper) {
            bannerHelper.destroy();
        }
    }

    /**
     * 10 or fewer apps use color i8, the same color the fade starts from, and 11 or more use i9.
     */
    final int colorForCount(int count) {
        return count <= 10 ? getResources().getColor(R.color.i8) : getResources().getColor(R.color.i9);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean state = true;
        if (item.getItemId() == android.R.id.home) {
            Analytics3.logEvent("Battery_DetailPage_Disappear", "DisappearWay", "Softback");
            finish();
        } else {
            state = super.onOptionsItemSelected(item);
        }
        return state;
    }

    /**
     * Counts optimize clicks in preferences and logs each with its 1-based number up to 100: the
     * 100th click is logged as 100 and later ones are not logged. It then opens
     * BatterySaverCleanActivity with the selected apps and the color for the total app count, and
     * finishes this page.
     */
    private void startCleanup() {
        int btnClick = PreferenceStore.getInstance(this, "optimizer_battery_saver").getInt("OPTIMIZE_BUTTON_CLICK", 0);
        if (btnClick < 100) {
            Analytics3.logEvent(ANALYTICS_BATTERY_DETAILPAGE_BTN_OPTIMIZE_CLICKED, "Times", String.valueOf(btnClick + 1));
            PreferenceStore.getInstance(this, "optimizer_battery_saver").putInt("OPTIMIZE_BUTTON_CLICK", btnClick + 1);
        }
        Intent intent = new Intent(this, BatterySaverCleanActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BATTERY_SAVER_TO_BE_CLEARED_ITEMS_INFO, getSelectedApps());
        intent.putExtra(EXTRA_BATTERY_SAVER_CURRENT_COLOR, colorForCount(cleanSection.getChildCount()
                +keepSection.getChildCount()));
        startActivity(intent);
        finish();
    }
}
