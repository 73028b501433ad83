/*
 * Forecasts how many done pages a session shows from the last three counts stored in preferences,
 * and lets callers compare a live count against that forecast. A settings observer registered at
 * construction triggers the work once. It averages the counts, stores the result, shifts the
 * counts down, logs the forecast against the actual count, then unregisters itself.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.Arrays;

public class PromoteForecaster {
    private static PromoteForecaster instance;

    /**
     * Live count compared by isBelowForecast; no method of this class changes it.
     */
    public int donePageCount;
    /**
     * Stays 0 until onChanged runs for this instance; it is not read back from preferences at
     * construction.
     */
    private int forecastCount;
    private SettingsObserver contentObserver;

    {
        // The initializer runs before the constructor body, so the observer exists when the
        // constructor registers it.
        contentObserver = new SettingsObserver(AppContext.get(), new SettingsObserver.Listener() {
            @Override
            public void onChanged(int selfChange) {
                PreferenceStore preferenceStore = PreferenceStore.of(AppContext.get(), "Optimizer_PromoteForecaster");
                boolean isDataValid = preferenceStore.getBoolean("PREF_KEY_IS_DATA_VALID", false);
                // The first change only marks the stored data valid, and the analytics below are
                // skipped on that run.
                if (!isDataValid) {
                    preferenceStore.putBoolean("PREF_KEY_IS_DATA_VALID", true);
                }
                int forecastCount = preferenceStore.getInt("PREF_KEY_DONE_PAGE_FORECAST_COUNT", 0);
                int donePageCount1 = preferenceStore.getInt("PREF_KEY_DONE_PAGE_COUNT_1", 1);
                int donePageCount2 = preferenceStore.getInt("PREF_KEY_DONE_PAGE_COUNT_2", 1);
                int donePageCount3 = preferenceStore.getInt("PREF_KEY_DONE_PAGE_COUNT_3", 1);

                // Rounded mean of the three counts, with missing counts read as 1. Counts 2, 4, 6
                // give 4; counts 1, 1, 2 give 4/3, rounded to 1.
                PromoteForecaster.this.forecastCount = Math.round((donePageCount1 + donePageCount2 + donePageCount3) / 3.0f);

                preferenceStore.putInt("PREF_KEY_DONE_PAGE_FORECAST_COUNT", PromoteForecaster.this.forecastCount);
                // Shift the window: the oldest count drops out and slot 3 restarts at 0.
                preferenceStore.putInt("PREF_KEY_DONE_PAGE_COUNT_1", donePageCount2);
                preferenceStore.putInt("PREF_KEY_DONE_PAGE_COUNT_2", donePageCount3);
                preferenceStore.putInt("PREF_KEY_DONE_PAGE_COUNT_3", 0);
                if (isDataValid) {
                    // Compares the newest count with the forecast stored before this run, not the
                    // one just computed.
                    AnalyticsReporter.logEventWithParams("Forecast_FirstSession",
                            "DonePageRealCount", String.valueOf(donePageCount3),
                            "DonePageForecastCount", String.valueOf(forecastCount));
                    EventLogger.getInstance().track(new Event("VC2_Forecast_FirstSession")
                            .put("UserSegment", SegmentHelper.getSegment("NormalUser", "SegmentName"))
                            .put("DonePageRealCount", String.valueOf(donePageCount3))
                            .put("DonePageForecastCount", String.valueOf(forecastCount)));
                }
                Logger.log("PROMOTE_FORECASTER",
                        "PromoteForecastMgr(), currentDonePageForecastCount = " + PromoteForecaster.this.forecastCount +
                                ",donePageCount = " + Arrays.toString(new int[]{donePageCount1, donePageCount2, donePageCount3}));

                // The forecast is computed once; stop observing afterwards
                SettingsObserver observer = PromoteForecaster.this.contentObserver;
                if (observer.firstObserver != null) {
                    observer.context.getContentResolver().unregisterContentObserver(observer.firstObserver);
                    observer.firstObserver = null;
                }
                if (observer.secondObserver != null) {
                    observer.context.getContentResolver().unregisterContentObserver(observer.secondObserver);
                    observer.secondObserver = null;
                }
                PromoteForecaster.this.contentObserver = null;
            }

            @Override
            public void onNoChange() {
            }
        });
    }

    /**
     * Replaces any existing instance unconditionally, creating and registering a new observer.
     */
    public static void createInstance() {
        instance = new PromoteForecaster();
    }

    public static boolean isForecastEnabled() {
        return ConfigReader.getValue(false, "Application", "Modules", "Promote", "InterstitialAd", "enableDonePageForecast");
    }

    public static PromoteForecaster getInstance() {
        if (instance == null) {
            synchronized (PromoteForecaster.class) {
                if (instance == null) {
                    instance = new PromoteForecaster();
                }
            }
        }
        return instance;
    }

    private PromoteForecaster() {
        contentObserver.register();
    }

    /**
     * While both counts are at their initial 0, this returns false.
     */
    public final boolean isBelowForecast() {
        return donePageCount < forecastCount;
    }
}
