/*
 * Base activity for done pages. onCreate reads the module name, origin and label extras, logs the
 * start event to several analytics sinks and raises persisted counters, while each subclass
 * supplies getContentType for those events. onPostCreate counts the visit for the back and alert
 * placements and may preload an interstitial ad. A receiver registered in onCreate and removed in
 * onDestroy logs home-key presses, and a shortcut task posted in onResume is cancelled in onPause.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public abstract class DonePageActivity4 extends ToolbarActivity {
    /**
     * Taken from EXTRA_KEY_MODULE_NAME; "" when the extra is missing or empty.
     */
    public String entrance;
    protected CharSequence subtitleText;
    protected CharSequence titleText;
    protected String toolbarTitle;
    public String origin;
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        final String moduleName = intent.getStringExtra("EXTRA_KEY_MODULE_NAME");
        entrance = moduleName;
        if (TextUtils.isEmpty(entrance)) {
            entrance = "";
        } else {
            // Only a named module logs a topic and raises the viewed count; "MemoryBoost" logs
            // "done_from_memoryboost".
            AlertEventTracker.logTopicSubtype("done_from_" + moduleName.toLowerCase());
            PreferenceStore lockerPrefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_smart_locker_utils_inter_process");
            // Read then write: a stored 3 becomes 4; with no stored value the count starts from 0
            // and becomes 1.
            lockerPrefs.writeInt("PREF_KEY_DONE_VIEWED_TIMES", lockerPrefs.readInt("PREF_KEY_DONE_VIEWED_TIMES", 0) + 1);
        }
        InterstitialAdUtil.setDonePageName(entrance);

        origin = intent.getStringExtra("EXTRA_KEY_ORIGIN");
        if (TextUtils.isEmpty(origin)) {
            origin = "";
        }

        toolbarTitle = intent.getStringExtra("EXTRA_KEY_TOOLBAR_TITLE");
        titleText = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE");
        subtitleText = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE");
        // A subtitle given without a title is promoted: title "" with subtitle "Freed 20MB" ends
        // as title "Freed 20MB" and subtitle "".
        if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(subtitleText)) {
            titleText = subtitleText;
            subtitleText = "";
        }
        Logger.debug("DONE_PAGE_CONTENT_BASE", "onCreate()"
                + ", class = " + this.getClass().getSimpleName()
                + ", entrance = " + moduleName
                + ", toolbar = " + toolbarTitle + ", title = " + titleText
                + ", subtitle = " + subtitleText);
        Analytics.logEventWithParams("DonePage_Started"
                , "Entrance", moduleName
                , "Content", getContentType()
                , "origin", origin
                , "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected())
        );
        // equals is called on getContentType's result, so subclasses must never return null.
        if (getContentType().equals("FullAds")) {
            AlertEventTracker.logTopicSubtype("done_ad_viewed");
        }

        AnalyticsManager.getInstance().logEvent(new AnalyticsEvent("VC2_DonePage_Started")
                .put("UserSegment",  SegmentHelper.getString("NormalUser", new String[]{"SegmentName"}))
                .put("Entrance", moduleName)
                .put("Content", getContentType()));
        Logger.debug("DONE_PAGE_CONTENT_BASE", "DonePage_Started"
                + ", Entrance = " + moduleName
                + ", content = " + getContentType());
        EventTracker.logEvent("donepage_started");
        PromoteForecaster forecaster = PromoteForecaster.getInstance();
        // The in-memory count is raised first and then written, so the stored value matches the
        // singleton.
        forecaster.donePageCount++;
        PreferenceStore.getInstance(AppContext.getContext(), "Optimizer_PromoteForecaster")
                .putInt("PREF_KEY_DONE_PAGE_COUNT_3", forecaster.donePageCount);

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(systemDialogReceiver, ifilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(systemDialogReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the MemoryBoost entrance on API 26 and later schedules the shortcut check, 5000 ms
        // after each resume.
        if (TextUtils.equals(entrance, "MemoryBoost")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OneTapBoostShortcut.createShortcutIfNeeded(Boolean.TRUE);
                    }
                }, 5000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending task on this handler, so leaving the page within 5
        // seconds cancels the shortcut check.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        notifyTimes();
        // A preload needs both switches on and the forecaster below its forecast; it asks for one
        // ad under "Wire".
        if (PromoteUtil.isInterstitialAdEnabled() && PromoteForecaster.isForecastEnabled()) {
            if (PromoteForecaster.getInstance().isBelowForecast()) {
                AdManager.preload(1, "Wire");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.logEvent("DonePage_SysBack_Clicked");
        super.onBackPressed();
    }

    protected abstract String getContentType();

    public final void reportFullPageClicked() {
        Analytics.logEventWithParams("DoneFullPage_Clicked"
                , "Entrance", entrance
                , "Content", getContentType());
        Logger.debug("DONE_PAGE_CONTENT_BASE", "DoneFullPage_Clicked, Entrance = " + entrance + ", Content = " + getContentType());
    }

    // Counts this done page visit for the back and alert placements.
    private void notifyTimes() {
        DoneBackRegistry.getInstance();
        PreferenceStore backPrefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_back_main_placement");
        backPrefs.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", backPrefs.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
        DonePageAlertPlacement.Holder.getInstance();
        // This is the counter DonePageAlertPlacement.isPlacementAvailable reads to decide whether
        // the alert slot is due.
        PreferenceStore alertPrefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_done_page_alert_placement");
        alertPrefs.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", alertPrefs.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
    }

    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, action)) {
                String reason = intent.getStringExtra("reason");
                // A null reason is checked first, since the extra may be missing.
                if (reason != null && reason.equals("homekey")) {
                    Analytics.logEvent("DonePage_SysHome_Clicked");
                }
            }
        }
    };
}
