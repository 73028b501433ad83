/*
 * Shows the running apps found by the last scan as a checklist under a header with the CPU
 * temperature, then passes the checked packages on to CpuCoolerScanActivity. onCreate reads the
 * app list that CpuScanActivity left in CpuCoolerManager and splits it into apps to close, which
 * start checked, and protected apps, which start unchecked. onResume either animates the header in
 * after a scan or fills it at once, then starts a five-second refresh loop that onPause cancels.
 * The cool button, the permission callbacks and the guide callbacks all lead to
 * onCoolButtonClicked, which leaves the screen.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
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
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class CpuOptimizeActivity extends ToolbarActivity {

    /**
     * Top-level rows for the card adapter; it holds only the parent check item.
     */
    private List<AbstractItem>                                                    items          = new ArrayList<>();
    /**
     * Parent row whose children are the per-app check items; openNextPage reads their checked
     * flags.
     */
    private ParentCheckItem                                                        adapter;
    AppBarLayout                                                                    appBarLayout;
    RelativeLayout                                                        contentLayout;
    RelativeLayout                                                        titleLayout;
    /**
     * Latest CPU reading, already converted to the user's unit and rounded. It is shown in the
     * header and sent on to the next screen.
     */
    int                                                                temperature;
    TextView                                                    temperatureText;
    TextView statusText;
    TextView summaryText;
    RecyclerView recyclerView;
    Toolbar toolbar;
    /**
     * Main-thread handler that drives the refresh loop; onPause clears every callback on it.
     */
    private  Handler handler        = new Handler();
    /**
     * Header color currently on screen, used as the start color of each refresh animation.
     */
    private int                                                                backgroundColor;
    /**
     * Set once a permission request has been shown, so onResume knows to check again when the user
     * returns.
     */
    boolean permissionRequested = false;
    /**
     * Stays null when the remote switch turns the banner off, which is why onDestroy checks it.
     */
    private BannerAdController bannerController;
    Button coolButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);

        // Set up before any listener below can reach AccessibilityPermissionManager.
        AccessibilityPermissionManager.init();

        contentLayout = (RelativeLayout) findViewById(R.id.c8);
        titleLayout = (RelativeLayout) findViewById(R.id.ajb);
        temperatureText = (TextView) findViewById(R.id.an3);
        statusText = (TextView) findViewById(R.id.an4);
        summaryText = (TextView) findViewById(R.id.amz);
        recyclerView = (RecyclerView) findViewById(R.id.aaw);

        toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(getString(R.string.jr));
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ga, null);
        if (drawable != null) {
            toolbar.setNavigationIcon(drawable);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBarLayout = (AppBarLayout) findViewById(R.id.c7);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(CpuOptimizeActivity.this));

        coolButton = (Button) findViewById(R.id.h8);
        coolButton.setOnClickListener(new CoolButtonClickListener(CpuOptimizeActivity.this));

        adapter = new ParentCheckItem(new SelectionStateListener(CpuOptimizeActivity.this));

        // With an empty scan result, the list holds only the parent row with no children.
        if (!CpuCoolerManager.getInstance().items.isEmpty()) {

            List<String> whiteList = new ArrayList<>();
            List<String> candidates = new ArrayList<>();
            AppFilter filter = new AppFilter();
            Iterator<HSAppMemory> iterator = CpuCoolerManager.getInstance().items.iterator();
            while (iterator.hasNext()) {
                HSAppMemory memoryInfo = iterator.next();
                // An app is protected if it is on either ignore list, or is a recent, input,
                // launcher or alarm app, or is a music player while musicPlayerAllowed is true.
                boolean inWhiteList = filter.systemApps.contains(memoryInfo.getPackageName()) ||
                        memoryInfo.isRecentApp() ||
                        filter.protectedApps.contains(memoryInfo.getPackageName()) ||
                        memoryInfo.isInputApp() ||
                        memoryInfo.isLauncherApp() ||
                        memoryInfo.isAlarmApp() ||
                        (memoryInfo.isMusicPlayer() && filter.musicPlayerAllowed);
                if (inWhiteList) {
                    whiteList.add(memoryInfo.getPackageName());
                } else {
                    candidates.add(memoryInfo.getPackageName());
                }
            }

            // Apps that may be closed start checked, protected ones unchecked
            for (String packageName : candidates) {
                ApplicationInfo applicationInfo = AppInfoHelper.instance.getApplicationInfo(packageName);
                // Packages whose ApplicationInfo cannot be found are dropped and get no row.
                if (applicationInfo != null) {
                    String appName = AppInfoHelper.instance.getAppName(applicationInfo);
                    ChildCheckItem child = new ChildCheckItem(packageName, appName);
                    child.checked = true;
                    adapter.addChild(child);
                    child.setParent(adapter);
                }
            }

            // Protected apps are added after the candidates, so they appear below them, unchecked.
            for (String packageName : whiteList) {
                ApplicationInfo applicationInfo = AppInfoHelper.instance.getApplicationInfo(packageName);
                if (applicationInfo != null) {
                    String appName = AppInfoHelper.instance.getAppName(applicationInfo);
                    ChildCheckItem child = new ChildCheckItem(packageName, appName);
                    child.checked = false;
                    adapter.addChild(child);
                    child.setParent(adapter);
                }
            }
        }

        items.add(adapter);
        ItemAdapter cardAdapter = new CardAdapter<AbstractItem>(items);
        cardAdapter.setStickyHeaders(false);
        AdapterConfig config = cardAdapter.getConfig();
        // Item animations in the card list run for 375 ms.
        config.duration = 375L;
        config.setEnabled(true).setInterpolator(new AnimatorDefaults());
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(CpuOptimizeActivity.this));
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setOnTouchListener(new TouchDismissListener(CpuOptimizeActivity.this, cardAdapter));

        // The banner shows unless the remote flag is false; the default of true covers a missing
        // value.
        if (RemoteConfig.getBoolean("topic-1524814644376-212", "detail_banner_switch", true)) {
            bannerController = new BannerAdController(this, cardAdapter);
            bannerController.loadBanner("BatterySaverDetail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming straight from a scan, the header animates in; otherwise everything is filled in
        // at once.
        if (getIntent().getBooleanExtra("EXTRA_KEY_FROM_SCAN", false)) {
            // The list and content start this far below their place, one screen height minus a
            // dimension, and slide up as the animation runs.
            int height = StorageInfo.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.cw);
            boolean isCelsius = CallAssistantManager.isCelsiusTemperatureUnit(CpuOptimizeActivity.this);
            float temperature = CpuMonitor.getInstance().getCpuTemperature();
            // Conversion to Fahrenheit happens before rounding; 45.6 shows as 46.
            this.temperature = Math.round(isCelsius ? temperature : CpuCoolerManager.toFahrenheit(temperature));
            backgroundColor = CpuCoolerUtils.getTemperatureColor();
            // Animates from the fixed color i9 to the temperature color over 300 ms.
            // AnimationEndListener fills in the texts at the start, and TranslateUpdateListener
            // moves the views and repaints them on each frame.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.i9), backgroundColor);
            animator.addListener(new AnimationEndListener(CpuOptimizeActivity.this, isCelsius));
            animator.addUpdateListener(new TranslateUpdateListener(CpuOptimizeActivity.this, height));
            animator.setDuration(300L).start();
        } else {
            boolean isCelsius = CallAssistantManager.isCelsiusTemperatureUnit(CpuOptimizeActivity.this);
            float temperature = CpuMonitor.getInstance().getCpuTemperature();
            this.temperature = Math.round(isCelsius ? temperature : CpuCoolerManager.toFahrenheit(temperature));
            contentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            temperatureText.setText(String.valueOf(this.temperature));
            statusText.setText(getString(isCelsius ? R.string.a8c : R.string.a8d));
            summaryText.setText(CpuCoolerUtils.getTemperatureDescription(CpuOptimizeActivity.this));
            backgroundColor = CpuCoolerUtils.getTemperatureColor();
            appBarLayout.setBackgroundColor(backgroundColor);
            toolbar.setBackgroundColor(backgroundColor);
            StatusBarHelper.setStatusBarColor(CpuOptimizeActivity.this, backgroundColor);
            findViewById(R.id.jv).setVisibility(View.VISIBLE);
        }

        // Refresh the temperature and header color every five seconds while visible
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isCelsius = CallAssistantManager.isCelsiusTemperatureUnit(CpuOptimizeActivity.this);
                float t = CpuMonitor.getInstance().getCpuTemperature();
                temperature = Math.round(isCelsius ? t : CpuCoolerManager.toFahrenheit(t));
                final int currentColor = CpuCoolerUtils.getTemperatureColor();
                // Each refresh fades from the color last shown to the new one; backgroundColor is
                // updated only when the fade ends.
                ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, currentColor);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The texts change at the end of the fade, together with the final color.
                        temperatureText.setText(String.valueOf(temperature));
                        summaryText.setText(CpuCoolerUtils.getTemperatureDescription(CpuOptimizeActivity.this));
                        backgroundColor = currentColor;
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        appBarLayout.setBackgroundColor((int) animation.getAnimatedValue());
                        toolbar.setBackgroundColor((int) animation.getAnimatedValue());
                        StatusBarHelper.setStatusBarColor(CpuOptimizeActivity.this, (int) animation.getAnimatedValue());
                    }
                });
                animator.setDuration(300L).start();
                // The runnable posts itself again, so the loop runs until onPause removes it.
                handler.postDelayed(this, 5000L);
            }
        }, 5000L);

        // Reached after returning from a permission screen that the click listener opened.
        if (permissionRequested && AccessibilityPermissionManager.countPermissionAttempt("2")) {
            if (PermissionManager.isAccessibilityServiceEnabled()) {
                PermissionUtils.refresh();
                if (PermissionUtils.isGranted(CpuOptimizeActivity.this)) {
                    // openNextPage finishes the activity, and the return skips the guide.
                    onCoolButtonClicked();
                    return;
                }
            }
            // Cleared before the guide is shown, so a later resume shows nothing unless the button
            // requests permission again.
            permissionRequested = false;
            // Both guide callbacks lead to the next page.
            AccessibilityPermissionManager.instance.showGuide(CpuOptimizeActivity.this, new Runnable() {
                @Override
                public void run() {
                    onCoolButtonClicked();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    onCoolButtonClicked();
                }
            }, 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, which stops the refresh loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        CpuCheckTimes.setLastScanTime(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerController != null) {
            bannerController.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    private void openNextPage() {
        List<String> selectedPackages = new ArrayList<String>();
        // Only children with their checked flag set are passed on; if every child is unchecked, an
        // empty list is sent.
        for (ChildCheckItem child : adapter.getChildren()) {
            if (child.checked) {
                selectedPackages.add(child.packageName);
            }
        }
        Intent intent = new Intent(CpuOptimizeActivity.this, CpuCoolerScanActivity.class);
        // The cast holds because the list was created as an ArrayList.
        intent.putStringArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST", (ArrayList<String>)selectedPackages);
        intent.putExtra("EXTRA_KEY_CPU_TEMPERATURE", temperature);
        startActivity(intent);
        overridePendingTransition(R.anim.a8, R.anim.a8);
        finish();
    }

    final void onCoolButtonClicked() {
        // Counts clicks across sessions: a stored 2 becomes 3, which is logged and saved.
        int clickCount = CpuCoolerUtils.getPreferences().getInt("PREF_KEY_BUTTON_CLICK_COUNT", 0) + 1;
        Analytics.logEvent("CPU_DetailPage_BtnCool_Clicked", "Times", Integer.valueOf(clickCount).toString());
        CpuCoolerUtils.getPreferences().putInt("PREF_KEY_BUTTON_CLICK_COUNT", clickCount);
        openNextPage();
        // Set after openNextPage has started the next screen.
        CpuCheckTimes.setHasCleanedInSession(true);
    }
}
