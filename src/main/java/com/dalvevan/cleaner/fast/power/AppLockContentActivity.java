/*
 * Shows how many suggested apps could be locked, up to four of their icons, and a flashing button.
 * The button opens EntranceActivity, records a click and closes the screen; the cancel icon only
 * closes it. onCreate reads the list from DeviceUtils.getSuggestLockApps once, feeds both the
 * plural text and the icons from it, then records the view. onDestroy stops the flashing that
 * onCreate started.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.List;

/**
 * Full-screen app lock promotion. Each creation counts as one promotion and each button click as
 * one click; AppLockRecommendContent.isValidToShow reads both back from the same preference file.
 */
public class AppLockContentActivity extends ToolbarActivity {

    /**
     * Set in onCreate and cleared in onDestroy, which also clears its flashing flag.
     */
    private FlashButton button;

    /**
     * The placement name only labels analytics events, as the placement plus "_AppLock"; passing
     * "AppLaunchFull" logs "AppLaunchFull_AppLock".
     */
    public static void start(Activity activity, String str) {
        activity.startActivity(new Intent(activity, AppLockContentActivity.class).putExtra(
                "INTENT_EXTRA_PLACEMENT_NAME", str));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia);
        getWindow().setBackgroundDrawable(null);
        final String placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");

        List<ApplicationInfo> suggestLockAppInfoList = DeviceUtils.getSuggestLockApps();
        Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleFive() suggestLockAppInfoList" +
                ".size() = " + suggestLockAppInfoList.size());

        TextView lockApps = (TextView) findViewById(R.id.a8t);
        // The list size is used twice: once to pick the plural form and once as the format
        // argument.
        lockApps.setText(AppContext.getContext().getResources().getQuantityString(R.plurals.g,
                suggestLockAppInfoList.size(), suggestLockAppInfoList.size()));

        ImageView ivCancel = (ImageView) findViewById(R.id.ka);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p1) {
                finish();
            }
        });

        button = (FlashButton) findViewById(R.id.lc);
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p1) {
                Logger.debug("RR_CONTENT", "AppLockContent createContentViewStyleFive() " +
                        "Button is clicked");
                startEntranceActivity();
                // The click is recorded where isValidToShow reads it; once ClickCountLimit is reached
                // the promotion is no longer offered.
                PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
                preferences.putInt("APP_LOCK_CLICKED_COUNT", preferences.getInt("APP_LOCK_CLICKED_COUNT", 0) + 1);
                finish();
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content",
                        placementName + "_AppLock");
            }
        });
        bindAppIcons(suggestLockAppInfoList, new ImageView[]{
                (ImageView) findViewById(R.id.l7),
                (ImageView) findViewById(R.id.l8),
                (ImageView) findViewById(R.id.l9),
                (ImageView) findViewById(R.id.l_)
        });
        // Shown only when the list holds five or more apps, which is more than the four icon slots
        // can show.
        findViewById(R.id.la).setVisibility(
                suggestLockAppInfoList.size() >= 5 ? View.VISIBLE : View.GONE);

        // This count and timestamp gate the next promotion: isValidToShow compares them with
        // DisplayCountLimit and TimeIntervalInHour.
        PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
        preferences.putInt("APP_LOCK_HAS_PROMOTED_COUNT", preferences.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0) + 1);
        preferences.putLong("APP_LOCK_LAST_PROMOTED_TIME", System.currentTimeMillis());
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placementName + "_AppLock");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the button's flashing flag, the same step the dialog variant takes on dismiss,
        // and drops the reference.
        button.flashing = false;
        button = null;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.m4));
    }

    /**
     * The activity is started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP with SINGLE_TOP reuses an existing
     * EntranceActivity in that task and closes the activities above it instead of stacking a new
     * copy.
     */
    private void startEntranceActivity() {
        Intent intent = new Intent(AppContext.getContext(), EntranceActivity.class)
                .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_OTHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Fills the first min(4, size) image views in order and hides the rest, so imageViews must
     * hold at least four views. With three apps, slots 0 to 2 load icons and the fourth becomes
     * GONE. A null list leaves every view unchanged.
     */
    private void bindAppIcons(List<ApplicationInfo> suggestLockAppInfoList, ImageView[] imageViews) {
        if (suggestLockAppInfoList != null) {
            int size = Math.min(4, suggestLockAppInfoList.size());
            for (int i = 0; i < size; i++) {
                ApplicationInfo info = suggestLockAppInfoList.get(i);
                ImageRequestFactory.buildImageRequest(this)
                        .load(info.packageName)
                        .into(imageViews[i]);
                imageViews[i].setVisibility(View.VISIBLE);
            }
            for (int i = size; i < 4; i++) {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }
}
