/*
 * Decides on a worker thread whether the in-app browsing-history recommendation may be offered. It
 * checks a remote-config switch, whether the recommendation was clicked today, the time since it
 * was last promoted, and the Chrome history count. The answer reaches the callback on the main
 * thread, and getContentId identifies the content as BrowsingHistory.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

public final class BrowsingHistoryContentCreator implements RecommendListener {

    @Override
    public final void checkValid(final ContentCreator.ValidityCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean result = false;
                if (!RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "BrowsingHistory", "Enable"})) {
                    Logger.log("RR_CONTENT", "BrowsingHistoryContentCreator isValid() result = false. reason: is not enabled in config");
                } else {
                    // Turns the configured hours into milliseconds; the default of 8 gives 60 * 8
                    // * 60 * 1000 = 28,800,000 ms.
                    long unClickTimeInterval = (long) (((float) 60) * RemoteConfig.getFloat(8, new String[]{"Application", "ContentRecommendRule", "Content", "BrowsingHistory", "TimeIntervalInHour"}) * 60.f * 1000);
                    PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(), "optimizer_browsing_history_content");
                    if (TimeUtils.isToday(preferenceStore.getLong("PREF_KEY_BROWSING_HISTORY_LAST_CLICK_TIME"))) {
                        Logger.log("RR_CONTENT", "BrowsingHistoryContentCreator isValid() result = false. reason: browsing history content clicked today");
                    } else {
                        long lastPromotedTime = preferenceStore.getLong("PREF_KEY_BROWSING_HISTORY_LAST_PROMOTED_TIME");
                        int historyCount = SecurityUtils.getChromeHistoryCount();
                        boolean isTimeIntervalValid = System.currentTimeMillis() - lastPromotedTime >= unClickTimeInterval;
                        result = isTimeIntervalValid && historyCount > 0;
                        // The count is cached even when the interval has not passed, so later
                        // readers of SecurityProvider see the latest positive count; a zero count
                        // leaves the old cached value in place.
                        if (historyCount > 0) {
                            SecurityProvider.setBrowserHistoryCount(AppContext.get(),historyCount);
                        }
                        Logger.log("RR_CONTENT", "BrowsingHistoryContentCreator isValid()"
                                + ", result = " + result
                                + ", timeInterval = " + unClickTimeInterval / 3600000
                                + ", lastPromoteTime = " + (System.currentTimeMillis() - lastPromotedTime) / 3600000 + " hours ago"
                        );
                    }
                }

                final boolean res = result;
                // Posting to the main looper means the caller always gets onResult on the UI
                // thread, whichever branch set the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(res);
                    }
                });
            }
        }).start();
    }

    @Override
    public final String getContentId() {
        return "BrowsingHistory";
    }
}
