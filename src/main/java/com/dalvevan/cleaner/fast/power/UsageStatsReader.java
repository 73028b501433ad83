/*
 * Reports the package of the last type-1 usage event in a time window ending slightly after now,
 * using a UsageStatsManager fetched once. The window doubles until an event is found or it reaches
 * a week, and on failure outside debug builds it returns "".
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class UsageStatsReader {
    /**
     * Fetched on first use and then reused.
     */
    private UsageStatsManager usageStatsManager;

    // Latest move-to-foreground event; the lookback starts at one minute and doubles up to a week.
    @TargetApi(21)
    public final String getTopUsagePackage() {
        long interval = 60000L;

        String topPkgName = "";
        while (true) {
            try {
                long now = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= 21) {
                    if (usageStatsManager == null) {
                        usageStatsManager = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                    }

                    // The window runs from now minus interval to 2500 ms past now.
                    UsageEvents ue = usageStatsManager.queryEvents(now - interval, now + 2500L);
                    UsageEvents.Event event = null;
                    while (ue.hasNextEvent()) {
                        // A fresh Event is needed for each read because getNextEvent fills the
                        // object it is given; reusing one would overwrite the saved match.
                        UsageEvents.Event e = new UsageEvents.Event();
                        ue.getNextEvent(e);
                        // The last type-1 event in iteration order wins.
                        if (1 == e.getEventType()) {
                            event = e;
                        }
                    }

                    if (event == null) {
                        topPkgName = "";
                    } else {
                        topPkgName = event.getPackageName();
                    }
                }

                if (!TextUtils.isEmpty(topPkgName)) {
                    return topPkgName;
                }


                // The interval goes 60 000, 120 000 and so on; after the 491 520 000 ms query it
                // doubles past 604 800 000, so there are at most 14 queries. Below SDK 21 no query
                // runs, and it loops until that limit and returns "".
                interval *= 2L;
                if (interval >= 604800000L) {
                    return topPkgName;
                }
            } catch (Exception e) {
                if (AppContext.debug) {
                    throw e;
                }

                e.printStackTrace();
                // Any failure returns whatever was found before it, which is "" here.
                return topPkgName;
            }
        }

    }
}
