/*
 * Shows the result of the last junk scan as a grouped, checkable list and starts cleaning whatever
 * is checked. onCreate copies the scan result from JunkScanManager into junkWrappers, kind by
 * kind: system caches, memory, ad caches, app caches, then residual caches, each kind sorted
 * largest first. It then builds the header, the list and the clean button from that list.
 * buildCategories turns junkWrappers into a tree of groups, categories and child items for the
 * adapter, and each whole-data change the adapter reports recomputes the selected size and the
 * button state. Pressing clean deletes the checked entries, then either shows an overlay window
 * for system junk or passes junkWrappers to JunkCleanResultActivity and finishes.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.module.junkclean.model.AdJunkWrapper;
import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.module.junkclean.model.MemoryJunkWrapper;
import com.bridazo.test.module.junkclean.model.SystemJunkWrapper;
import com.bridazo.test.view.FlashButton;
import com.bridazo.test.view.TouchableRecycleView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 垃圾扫描结果
 */
public class JunkCleanDetailActivity extends ToolbarActivity {

    /**
     * Returns the static flag, which is true until clearAutoStart is called.
     */
    public static boolean isAutoStart() {
        return sAutoStart;
    }

    /**
     * Static, so the value is shared by every instance in the process. Nothing here sets it back
     * to true once clearAutoStart has cleared it.
     */
    private static boolean sAutoStart = true;

    public static void clearAutoStart() {
        sAutoStart = false;
    }

    /**
     * The single list behind the screen. onCreate fills it once. buildCategories, the size helpers
     * and the clean button read it, and item remove callbacks shrink it. Its order decides the
     * order of items inside each category.
     */
    public ArrayList<JunkWrapper> junkWrappers = new ArrayList<JunkWrapper>();

    /**
     * The size of every wrapper, checked or not, computed once in onCreate. The header text and
     * the colors come from it. updateHeader reads it but never recomputes it.
     */
    public long totalSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm);

        // 从扫描结果读取数据
        ScanCache result = JunkScanManager.getInstance().result;

        // 系统缓存
        Collections.sort(result.appSysCaches, (o1, o2) -> CompareUtils.compare(o2.getSize(), o1.getSize()));
        for (HSAppSysCache appSysCache : result.appSysCaches) {
            junkWrappers.add(new SystemJunkWrapper(appSysCache));
        }

        // 运行内存
        Collections.sort(result.appMemories, (o1, o2) -> CompareUtils.compare(o2.getSize(), o1.getSize()));
        for (HSAppMemory appMemory : result.appMemories) {
            junkWrappers.add(new MemoryJunkWrapper(appMemory));
        }

        // 广告缓存
        List<AdJunkWrapper> adJunkWrappers = new ArrayList<>();
        // Ad caches are merged by display name. The first cache with a name creates a wrapper, and
        // a later cache with the same name joins it, whatever its path.
        for (HSPathFileCache pathFileCache : result.pathFileCaches) {
            AdJunkWrapper currentWrapper = new AdJunkWrapper(pathFileCache);
            boolean isProcessed = false;
            for (AdJunkWrapper temp : adJunkWrappers) {
                // Names are compared with String.equals, so only exactly equal names merge, and a
                // null name from the new wrapper's first cache still merges while a null on an
                // existing wrapper throws.
                if (temp.getName().equals(currentWrapper.getName())) {
                    temp.caches.add(pathFileCache);
                    isProcessed = true;
                    break;
                }
            }
            if (!isProcessed) {
                adJunkWrappers.add(currentWrapper);
            }
        }
        // Sorting happens after merging, so each merged wrapper takes one place in the order.
        Collections.sort(adJunkWrappers, (o1, o2) -> CompareUtils.compare(o2.getSize(), o1.getSize()));
        junkWrappers.addAll(adJunkWrappers);


        // 应用程序缓存
        List<AppJunkWrapper> appJunkWrapperList = new ArrayList<>();
        // App junk and residual junk are merged into separate lists under different keys. App junk
        // needs both package name and path to match, while residual junk needs only the path. For
        // example, two app caches of one package at two paths give two wrappers, but two residual
        // caches at one path give one.
        List<AppJunkWrapper> residualJunkWrapperList = new ArrayList<>();
        for (HSAppJunkCache appCache : result.appJunkCaches) {
            if (appCache.isAppJunk) {
                boolean isProcessed = false;
                for (AppJunkWrapper temp : appJunkWrapperList) {
                    // TextUtils.equals treats two nulls as equal, so caches with no package name
                    // and the same path still merge.
                    if (temp != null && TextUtils.equals(temp.getPackageName(), appCache.getPackageName()) && TextUtils.equals(temp.getPath(), appCache.path)) {
                        temp.addCache(appCache);
                        isProcessed = true;
                        break;
                    }
                }
                if (!isProcessed)
                    appJunkWrapperList.add(new AppJunkWrapper(appCache));
            } else {
                boolean isProcessed = false;
                for (AppJunkWrapper temp : residualJunkWrapperList) {
                    // String.equals is called on the stored wrapper's path, so that path must be
                    // non-null here.
                    if (temp != null && temp.getPath().equals(appCache.path)) {
                        temp.addCache(appCache);
                        isProcessed = true;
                        break;
                    }
                }
                if (!isProcessed)
                    residualJunkWrapperList.add(new AppJunkWrapper(appCache));
            }
        }

        // A null entry counts as size zero and sorts last. The lists only receive newly built
        // wrappers, so in practice no entry is null.
        Collections.sort(appJunkWrapperList, (o1, o2) ->
                CompareUtils.compare(o2 == null ? 0 : o2.getSize(), o1 == null ? 0 : o1.getSize()));
        // App caches are added before residual caches, which fixes their relative order in
        // junkWrappers.
        junkWrappers.addAll(appJunkWrapperList);
        Collections.sort(residualJunkWrapperList, (o1, o2) ->
                CompareUtils.compare(o2 == null ? 0 : o2.getSize(), o1 == null ? 0 : o1.getSize()));
        junkWrappers.addAll(residualJunkWrapperList);

        // Computed after every kind has been added, so it covers the whole list.
        totalSize = JunkSizeUtils.getTotalSize(junkWrappers);

        // Uses the same placement name that showFinishDialog later passes to startPromoteActivity.
        PromoteUtil.preLoadAd("JunkClean");

        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.fz));
        // The back arrow is tinted with the same color as the title text.
        VectorDrawableCompat backIcon = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        backIcon.setColorFilter(getResources().getColor(R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (TouchableRecycleView) findViewById(R.id.aay);

        titleView = findViewById(R.id.a72);
        sizeView = (TextView) findViewById(R.id.a73);
        unitView = (TextView) findViewById(R.id.a74);
        cleanButton = (FlashButton) findViewById(R.id.ju);

        appBarLayout = (AppBarLayout) findViewById(R.id.c7);

        // The overlay's tag stays FALSE until its fade-in ends. The scroll listener only sets its
        // alpha while the tag is TRUE, so scrolling during the fade-in does not fight the
        // animator.
        overlayView = findViewById(R.id.a08);
        TextView overlayTextView = findViewById(R.id.a7m);
        overlayTextView.setText(getString(R.string.au, getString(R.string.a50)));
        overlayView.setVisibility(View.INVISIBLE);
        overlayView.setAlpha(0);
        overlayView.setTag(Boolean.FALSE);
        // Waits 100 ms, then fades in over 300 ms. It becomes visible only when the animation
        // starts, so it stays hidden during the delay.
        overlayView.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                overlayView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                overlayView.setTag(Boolean.TRUE);
            }
        }).setStartDelay(100).start();


        // The number and the unit go to separate views so the scroll listener can move them
        // independently.
        FormattedSize formattedSize = new FormattedSize(totalSize);
        sizeView.setText(formattedSize.number);
        unitView.setText(formattedSize.unit);

        // The app bar, the toolbar and the status bar all take the color JunkSizeUtils picks for
        // the total size.
        appBarLayout.setBackgroundColor(JunkSizeUtils.getColorForSize(totalSize));
        toolbar.setBackgroundColor(JunkSizeUtils.getColorForSize(totalSize));

        // AppBarLayout滑动事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The 1.8 factor makes the header fade out before the bar fully collapses. With a
                // scroll range of 500 and a status bar of 100, an offset of -100 gives 1 - 180/400
                // = 0.55, and from about -222 on the result is at or below zero and is clamped to
                // 0.
                float alpha = 1 - (float) Math.abs(verticalOffset) * 1.8f / (appBarLayout.getTotalScrollRange() - BitmapTint.getStatusBarHeight());
                if (alpha < 0) {
                    alpha = 0;
                }

                // At alpha 1 both views are at rest. At alpha 0 the size drops 60 px and the unit
                // shifts 90 px left, for example alpha 0.55 gives 27 px down and 40.5 px left.
                float verticalDistance = 60 * (1 - alpha);
                float horizontalDistance = 90 * (alpha - 1);

                unitView.setTranslationX(horizontalDistance);
                sizeView.setTranslationY(verticalDistance);

                // The size shrinks from full scale to a quarter. Alpha 0.55 gives 0.25 + 0.4125 =
                // 0.6625.
                float scale = 0.25f + 0.75f * alpha;
                sizeView.setScaleX(scale);
                sizeView.setScaleY(scale);

                titleView.setAlpha(alpha);
                sizeView.setAlpha(alpha);
                unitView.setAlpha(alpha);

                // The tag is set to a Boolean before this listener is added, so the unboxing cast
                // always has a value.
                if ((boolean) overlayView.getTag()) {
                    overlayView.setAlpha(alpha);
                }

                // Elevation exists only from Lollipop on. The toolbar gets a 4 dp shadow only when
                // the bar is fully collapsed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        toolbar.setElevation(BitmapTint.dpToPx(4));
                    } else {
                        toolbar.setElevation(0);
                    }
                }
            }
        });

        StatusBarHelper.setStatusBarColor(this, JunkSizeUtils.getColorForSize(totalSize));

        // The tree is built once here and rebuilt through refreshCategories after later changes.
        adapter = new ItemAdapter<>(buildCategories());
        AdapterConfig config = adapter.getAnimationConfig().setEnabled(true);
        config.duration = 375L;
        config.setInterpolator(new AnimatorDefaults());

        // Only the whole-data onChanged callback is overridden, so range-only notifications from
        // the adapter do not refresh the button.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                long total = JunkSizeUtils.getSelectedSize(junkWrappers);
                FormattedSize formatted = new FormattedSize(total);
                cleanButton.setText(getString(R.string.g5) + " " + formatted.text);
                // A selected size of zero or less greys the button and makes it unclickable.
                if (total <= 0) {
                    cleanButton.setBackgroundColor(BitmapTint.getColor(R.color.c7));
                    cleanButton.setClickable(false);
                } else {
                    cleanButton.setBackgroundColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                    cleanButton.setClickable(true);
                }
            }
        };

        adapter.registerAdapterDataObserver(dataObserver);

        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ItemAnimator());
        recyclerView.setAdapter(adapter);

        // The first touch turns adapter animations off for the rest of the activity's life.
        // Returning false lets the RecyclerView still handle the touch and scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!userTouched) {
                    userTouched = true;
                    adapter.setAnimationEnabled(false);
                }
                return false;
            }
        });

        // The remote switch defaults to true. When it is off, adHelper stays null, which onDestroy
        // checks.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "detail_banner_switch", true)) {
            adHelper = new BannerAdController(this, adapter);
            adHelper.loadBanner("JunkCleanDetail");
        }

        cleanButton.setOnClickListener(v -> {
            // This looks for any checked wrapper of type SYSTEM_JUNK, which decides which path
            // runs after the clean.
            boolean hasSystems = false;
            // 判断是否选中了系统垃圾
            for (JunkWrapper wrapper : junkWrappers) {
                if (wrapper.getType().equals("SYSTEM_JUNK") && wrapper.isChecked()) {
                    hasSystems = true;
                    break;
                }
            }

            // Cleaning is started before either path, so the overlay window or the result screen
            // opens while the cleaners run.
            cleanCheckedJunk();

            // The overlay path runs only when system junk is checked, JunkSizeUtils says
            // permission is required, and usage-stats access is granted. Every other case goes to
            // the result activity.
            if (hasSystems & JunkSizeUtils.requiresPermission() && PermissionManager.hasUsageStatsAccess()) {
                // 显示系统垃圾清理悬浮窗
                SystemJunkCleanWindow cleanWindow = new SystemJunkCleanWindow(this);
                // The overlay window gets its own adapter and item animator with shorter timings
                // than the detail list: 175 ms for adapter animation, 90 ms for removes and 180 ms
                // for adds.
                cleanWindow.stopped = false;
                cleanWindow.adapter = new ItemAdapter<>(cleanWindow.buildItems());
                AdapterConfig windowConfig = cleanWindow.adapter.getAnimationConfig().setEnabled(true);
                windowConfig.duration = 175L;
                windowConfig.setInterpolator(new AnimatorDefaults());
                cleanWindow.recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(cleanWindow.activity));
                RecyclerView.ItemAnimator itemAnimator = cleanWindow.new CleanItemAnimator();
                itemAnimator.setRemoveDuration(90L);
                itemAnimator.setAddDuration(180L);
                cleanWindow.recyclerView.setItemAnimator(itemAnimator);
                cleanWindow.recyclerView.setAdapter(cleanWindow.adapter);
                cleanWindow.recyclerView.setAlpha(0);
                cleanWindow.recyclerView.animate().alpha(1).setDuration(375).start();

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = Build.VERSION.SDK_INT > 25 ? 2038 : 2002;
                params.format = 1;
                if (Build.VERSION.SDK_INT >= 18) {
                    params.flags |= 0x1000000;
                }
                params.flags |= 0x80;
                params.flags |= 0x28;
                params.screenOrientation = 1;
                if (Build.VERSION.SDK_INT >= 19) {
                    params.flags |= 0x4000000;
                    // From SDK 19 on, a status bar view tinted with the total-size color at alpha
                    // 44 goes into the overlay, and the content is pushed down by the status bar
                    // height so the two do not overlap.
                    ViewGroup statusBarContainer = (ViewGroup) cleanWindow.rootView.findViewById(R.id.abt);
                    cleanWindow.statusBarView = StatusBarHelper.createStatusBarView(cleanWindow.activity,
                            StatusBarHelper.withAlpha(JunkSizeUtils.getColorForSize(JunkSizeUtils.getTotalSize(cleanWindow.activity.junkWrappers)), 44));
                    statusBarContainer.addView(cleanWindow.statusBarView);
                    ((ViewGroup.MarginLayoutParams) cleanWindow.contentView.getLayoutParams())
                            .setMargins(0, StatusBarHelper.getStatusBarHeight(cleanWindow.activity), 0, 0);
                }
                // If adding the view throws SecurityException, the exception is only logged and
                // state is not set to 1, but the slide-in animator below still starts.
                try {
                    cleanWindow.windowManager.addView(cleanWindow.rootView, params);
                    cleanWindow.state = 1;
                } catch (SecurityException e) {
                    AppLog.d(e.toString());
                }

                // Runs from 0 to 1 over 375 ms. One listener slides the window in on each frame,
                // and the other starts the window's cleaning.
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(375);
                animator.addUpdateListener(new CleanWindowSlideInListener(cleanWindow));
                animator.addListener(new CleanWindowStartCleanListener(cleanWindow));
                animator.start();
            } else {
                // Passes the whole junkWrappers list, checked or not, as parcelables. It uses no
                // transition animation and finishes this screen.
                Intent intent = new Intent(JunkCleanDetailActivity.this, JunkCleanResultActivity.class);
                intent.putParcelableArrayListExtra(JunkCleanResultActivity.junkWrappersExtra, junkWrappers);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
            // The click count is stored and logged on both paths. The stored value is read,
            // incremented by one and written back, so the first click logs "1".
            int times = JunkCleanPrefs.PrefsAccessor.getInt("PREF_CLEAN_BUTTON_CLICK", 0) + 1;
            JunkCleanPrefs.PrefsAccessor.putInt("PREF_CLEAN_BUTTON_CLICK", times);
            Analytics.logEvent("Clean_DetailPage_BtnClean_Clicked", "Times", String.valueOf(times));
        });


        // Registering the observer does not call onChanged, so the button's first state is set
        // here by the same rule.
        long total = JunkSizeUtils.getSelectedSize(junkWrappers);
        FormattedSize formatted = new FormattedSize(total);
        cleanButton.setText(getString(R.string.g5) + " " + formatted.text);
        if (total <= 0) {
            cleanButton.setBackgroundColor(BitmapTint.getColor(R.color.c7));
            cleanButton.setClickable(false);
        } else {
            cleanButton.setBackgroundColor(ThemeHelper.getThemeColor(AppContext.getContext()));
            cleanButton.setClickable(true);

            // The first time the button is shown enabled, it flashes for 5 repeats. The flag is
            // saved right away, so later launches do not flash.
            if (!PreferenceStore.getInstance(AppContext.getContext(), "optimizer_junk_clean").getBoolean("PREF_FIRST_CLICK_JUNK_CLEAN", false)) {
                cleanButton.setRepeatCount(5);
                cleanButton.startFlash();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_junk_clean").putBoolean("PREF_FIRST_CLICK_JUNK_CLEAN", true);
            }
        }


        // 渐入
        cleanButton.setAlpha(0);
        cleanButton.animate().alpha(1).setDuration(375).start();

        recyclerView.setAlpha(0);
        recyclerView.animate().alpha(1).setDuration(375).start();

        recyclerView.setFlingScale(10f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 仅当完成扫描结果有效时才能进入此页面
        if (!JunkScanManager.getInstance().result.isValid()) {
            finish();
        }
    }

    Toolbar toolbar;
    AppBarLayout appBarLayout;
    public TouchableRecycleView recyclerView;
    public FlashButton cleanButton;
    TextView titleView;
    TextView sizeView;
    TextView unitView;

    private ItemAdapter<AbstractItem> adapter;
    private BannerAdController adHelper;
    private RecyclerView.AdapterDataObserver dataObserver;
    private View overlayView;
    private boolean userTouched;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is always set in onCreate, so it is non-null here. The observer must be removed
        // because it refers to this activity's views.
        adapter.unregisterAdapterDataObserver(dataObserver);
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    /**
     * Builds a new array in reverse order, for example [1, 2, 3] becomes [3, 2, 1]. An empty array
     * gives an empty array, and a null array throws NullPointerException at array.length.
     */
    public static Integer[] reverseArray(Integer[] array) {
        Integer[] reversedArray = new Integer[array.length];
        for (int i = 0; i < array.length; i++)
            reversedArray[i] = array[array.length - i - 1];
        return reversedArray;
    }

    /**
     * Builds the list tree from the current junkWrappers. The top-level order is system, residual,
     * app cache, ad cache, then memory, and empty groups are left out. Both the system cache
     * category and the APK category go under the system group.
     */
    private List<AbstractItem> buildCategories() {
        List<AbstractItem> categories = new ArrayList<>();

        JunkGroup systemJunkGroup = new JunkGroup("CATEGORY_SYSTEM_JUNK");

        JunkCategory systemCacheCategory = new JunkCategory(this, "CATEGORY_SYSTEM_JUNK");
        JunkCategory appJunkCategory = new JunkCategory(this, "CATEGORY_APK_JUNK");

        // Only while permission is required and usage access is missing, the system group and
        // category get a check that re-reads the access at call time. If access is still missing,
        // it shows JunkCleanAlertDialog and returns true; otherwise it returns false.
        if (JunkSizeUtils.requiresPermission() && !PermissionManager.hasUsageStatsAccess()) {
            systemJunkGroup.enabledCheck = new EnabledCheck() {
                @Override
                public boolean isEnabled() {
                    if (!PermissionManager.hasUsageStatsAccess()){
                        showDialog(new JunkCleanAlertDialog(JunkCleanDetailActivity.this));
                        return true;
                    }
                    return false;
                }
            };

            systemCacheCategory.enabledCheck = new EnabledCheck() {
                @Override
                public boolean isEnabled() {
                    if (!PermissionManager.hasUsageStatsAccess()){
                        showDialog(new JunkCleanAlertDialog(JunkCleanDetailActivity.this));
                        return true;
                    }
                    return false;
                }
            };
        }

        JunkGroup appCacheGroup = new JunkGroup("CATEGORY_APP_JUNK");
        JunkGroup adCacheGroup = new JunkGroup("CATEGORY_AD_JUNK");
        JunkGroup memoryJunkGroup = new JunkGroup("CATEGORY_MEMORY_JUNK");
        JunkGroup residualJunkGroup = new JunkGroup("CATEGORY_RESIDUAL_JUNK");


        for (JunkWrapper wrapper : junkWrappers) {
            // Null entries are skipped, so they never reach getType.
            if (wrapper == null) {
                continue;
            }
            switch (wrapper.getType()) {
                case "SYSTEM_JUNK":
                    // 系统垃圾

                    if (JunkSizeUtils.requiresPermission() && !PermissionManager.hasUsageStatsAccess()) {
                        // Without usage access, system wrappers are unchecked, so their size drops
                        // out of the selected size and of the clean.
                        wrapper.setChecked(false);
                    }

                    JunkChildItem item = new JunkChildItem(this, wrapper);
                    // Removing the item also removes its wrapper from junkWrappers, so sizes and
                    // later rebuilds no longer count it.
                    item.removeCallback = new JunkItemCallback() {
                        @Override
                        public void accept(JunkWrapper target) {
                            junkWrappers.remove(target);
                        }
                    };

                    if (JunkSizeUtils.requiresPermission() && !PermissionManager.hasUsageStatsAccess()) {
                        item.enabledCheck = new EnabledCheck() {
                            @Override
                            public boolean isEnabled() {
                                if (!PermissionManager.hasUsageStatsAccess()) {
                                    showDialog(new JunkCleanAlertDialog(JunkCleanDetailActivity.this));
                                    return true;
                                }
                                return false;
                            }
                        };
                    }

                    systemCacheCategory.addSubItem(item);
                    item.category = systemCacheCategory;
                    break;
                case "APP_JUNK":
                    // 应用数据
                    AppJunkWrapper appJunkWrapper = (AppJunkWrapper) wrapper;
                    if (appJunkWrapper.isAppJunk) {
                        // 应用垃圾
                        boolean isClassified = false;
                        // The loop does not stop at the first match, but a category is only
                        // created when none matches, so at most one category per package exists. A
                        // package with caches at two paths gives one category with two child
                        // items.
                        for (JunkCategory category : appCacheGroup.getSubItems()) {
                            if (TextUtils.equals(category.wrapper.getPackageName(), wrapper.getPackageName())) {
                                isClassified = true;

                                item = new JunkChildItem(this, wrapper);
                                category.addSubItem(item);
                                item.category = category;
                                item.removeCallback = new JunkItemCallback() {
                                    @Override
                                    public void accept(JunkWrapper target) {
                                        junkWrappers.remove(target);
                                    }
                                };
                            }
                        }

                        if (!isClassified) {
                            JunkCategory appCacheCategory = new JunkCategory(this, "CATEGORY_CACHE_JUNK");
                            appCacheCategory.setWrapper(wrapper);
                            appCacheGroup.addSubItem(appCacheCategory);
                            appCacheCategory.parent = appCacheGroup;

                            item = new JunkChildItem(this, wrapper);
                            appCacheCategory.addSubItem(item);
                            item.category = appCacheCategory;

                            item.removeCallback = new JunkItemCallback() {
                                @Override
                                public void accept(JunkWrapper target) {
                                    junkWrappers.remove(target);
                                }
                            };
                        }
                    } else {
                        // 应用残留
                        JunkCategory residual = new JunkCategory(this, "CATEGORY_RESIDUAL_JUNK");
                        residual.setWrapper(wrapper);
                        residualJunkGroup.addSubItem(residual);
                        residual.parent = residualJunkGroup;
                        residual.removeCallback = new JunkItemCallback() {
                            @Override
                            public void accept(JunkWrapper target) {
                                junkWrappers.remove(target);
                            }
                        };
                    }
                    break;
                case "AD_JUNK":
                    // 广告垃圾
                    JunkCategory adCacheCategory = new JunkCategory(this, "CATEGORY_AD_JUNK");
                    adCacheCategory.setWrapper(wrapper);
                    adCacheGroup.addSubItem(adCacheCategory);
                    adCacheCategory.parent = adCacheGroup;

                    adCacheCategory.removeCallback = new JunkItemCallback() {
                        @Override
                        public void accept(JunkWrapper target) {
                            junkWrappers.remove(target);
                        }
                    };
                    break;
                case "MEMORY_JUNK":

                    // 内存垃圾
                    JunkCategory memoryJunk = new JunkCategory(this, "CATEGORY_MEMORY_JUNK");
                    memoryJunk.setWrapper(wrapper);
                    memoryJunkGroup.addSubItem(memoryJunk);
                    memoryJunk.parent = memoryJunkGroup;
                    break;
                case "APK_JUNK":
                    // apk垃圾
                    item = new JunkChildItem(this, wrapper);
                    appJunkCategory.addSubItem(item);
                    item.category = appJunkCategory;
                    break;
            }
        }

        // The system cache and APK categories join the system group only when they have children,
        // so an empty category never shows.
        if (systemCacheCategory.getSubItems().size() > 0) {
            systemJunkGroup.addSubItem(systemCacheCategory);
            systemCacheCategory.parent = systemJunkGroup;
        }

        if (appJunkCategory.getSubItems().size() > 0) {
            systemJunkGroup.addSubItem(appJunkCategory);
            appJunkCategory.parent = systemJunkGroup;
        }


        // 系统垃圾
        if (systemJunkGroup.getSubItems().size() > 0) {
            categories.add(systemJunkGroup);
        }

        // 残余垃圾
        if (residualJunkGroup.getSubItems().size() > 0) {
            categories.add(residualJunkGroup);
        }

        // 应用缓存
        if (appCacheGroup.getSubItems().size() > 0) {
            categories.add(appCacheGroup);
        }

        // 广告缓存
        if (adCacheGroup.getSubItems().size() > 0) {
            categories.add(adCacheGroup);
        }

        // 内存垃圾
        if (memoryJunkGroup.getSubItems().size() > 0) {
            categories.add(memoryJunkGroup);
        }
        return categories;
    }

    /**
     * Rebuilds the whole tree from junkWrappers and hands it to the adapter. The adapter notifies
     * its observer, which refreshes the clean button.
     */
    public final void refreshCategories() {
        adapter.updateItems(buildCategories());
    }

    /**
     * totalSize is not recomputed here, so a caller must update it first for the header and colors
     * to change.
     */
    final void updateHeader() {
        refreshCategories();

        FormattedSize formattedSize = new FormattedSize(totalSize);
        sizeView.setText(formattedSize.number);
        unitView.setText(formattedSize.unit);

        appBarLayout.setBackgroundColor(JunkSizeUtils.getColorForSize(totalSize));
        toolbar.setBackgroundColor(JunkSizeUtils.getColorForSize(totalSize));

        StatusBarHelper.setStatusBarColor(this, JunkSizeUtils.getColorForSize(totalSize));
    }

    /**
     * 点击菜单项执行操作
     *
     * @param item 子菜单项
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the item is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the checked junk through the device library and records the clean: its size, the
     * clean count and time, and the clean as valid and real in this session.
     */
    private void cleanCheckedJunk() {
        List<HSAppSysCache> systemCaches = new ArrayList<>();
        List<HSAppMemory> memories = new ArrayList<>();
        List<HSAppJunkCache> appCaches = new ArrayList<>();
        List<HSPathFileCache> pathCaches = new ArrayList<>();
        // Unchecked wrappers are skipped. App and ad wrappers contribute every cache merged into
        // them in onCreate, not only the first one.
        for (JunkWrapper wrapper : junkWrappers) {
            if (!wrapper.isChecked()) {
                continue;
            }
            if (wrapper instanceof SystemJunkWrapper) {
                systemCaches.add(((SystemJunkWrapper) wrapper).cache);
            } else if (wrapper instanceof MemoryJunkWrapper) {
                memories.add(((MemoryJunkWrapper) wrapper).memory);
            } else if (wrapper instanceof AppJunkWrapper) {
                appCaches.addAll(((AppJunkWrapper) wrapper).caches);
            } else if (wrapper instanceof AdJunkWrapper) {
                pathCaches.addAll(((AdJunkWrapper) wrapper).caches);
            }
        }
        // Each cleaner starts only when it has work, and each gets its own listener.
        if (!systemCaches.isEmpty()) {
            AppCacheScanner.Manager.getInstance().startClean(systemCaches, new AppSysCacheCleanListener());
        }
        if (!memories.isEmpty()) {
            MemoryScanner.getInstance().startClean(memories, new AppMemoryCleanListener(), null);
            // The memory clean time is recorded only when some memory entry was checked.
            JunkCleanPrefs.setLastCleanedMemoryTime();
        }
        if (!appCaches.isEmpty()) {
            AppJunkCleaner.Manager.getInstance().startClean(appCaches, new AppJunkCleanListener());
        }
        if (!pathCaches.isEmpty()) {
            PathFileCleaner.Manager.getInstance().startClean(pathCaches, new PathFileCleanListener());
        }
        // This method does not change junkWrappers or their checked state, so this is the same
        // checked total the button showed.
        long size = JunkSizeUtils.getSelectedSize(junkWrappers);
        JunkCleanPrefs.setLastCleanJunkSize(size);
        JunkCleanPrefs.addTotalCleanedJunkSize(size);
        JunkCleanPrefs.incrementCleanCount();
        JunkCleanPrefs.setCleanValidInSession(true);
        JunkCleanPrefs.setRealCleanInSession(true);
        JunkCleanPrefs.setRealCleanTime();
    }

    /**
     * Shows the promotion screen for the junk clean, with a message built from the size saved by
     * cleanCheckedJunk, then closes this screen.
     */
    final void showFinishDialog() {
        String toastMessage = getString(R.string.qt, new FormattedSize(JunkCleanPrefs.getLastCleanJunkSize()).text);
        PromoteUtil.startPromoteActivity(JunkCleanDetailActivity.this, "JunkClean",
                getString(R.string.fz), getString(R.string.us), toastMessage);
        finish();
    }
}
