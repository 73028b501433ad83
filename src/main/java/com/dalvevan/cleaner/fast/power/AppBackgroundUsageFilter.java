/*
 * Turns scanned per-app mobile usage records into a list of apps with positive usage since their
 * stored stop-or-trust snapshot, sorted from highest to lowest, with trusted packages dropped. It
 * reads two stored values from WhoStealDataPrefs: the per-package usage snapshot and the trusted
 * package list. A null or empty input skips all of this and returns an empty list.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class AppBackgroundUsageFilter {

    public static ArrayList<AppBackgroundUsageInfo> filterBackgroundUsage(List<HSAppMobileUsageInfo> scoredAppInfos) {
        ArrayList<AppBackgroundUsageInfo> appInfos = new ArrayList<>();

        if (scoredAppInfos != null && !scoredAppInfos.isEmpty()) {
            Map<String, Long> stopOrTrustedAppsUsage = WhoStealDataPrefs.getUsageWhenStopOrTrustClicked();

            for (HSAppMobileUsageInfo hsAppMobileUsageInfo : scoredAppInfos) {
                // Only records whose c flag is false are kept.
                if (!hsAppMobileUsageInfo.c) {
                    long totalUsage = hsAppMobileUsageInfo.b;
                    // A package with no stored snapshot subtracts 0, so its whole total counts;
                    // e.g. total 5000 with snapshot 3000 gives dataUsage 2000.
                    long usageWhenStopOrTrustClicked = stopOrTrustedAppsUsage.containsKey(hsAppMobileUsageInfo.a) ? stopOrTrustedAppsUsage.get(hsAppMobileUsageInfo.a) : 0;

                    appInfos.add(new AppBackgroundUsageInfo(hsAppMobileUsageInfo.a, totalUsage - usageWhenStopOrTrustClicked, totalUsage));
                }
            }

            Collections.sort(appInfos, new Comparator<AppBackgroundUsageInfo>() {
                @Override
                public int compare(AppBackgroundUsageInfo lhs, AppBackgroundUsageInfo rhs) {
                    // Comparing rhs against lhs gives descending order by dataUsage.
                    return Long.valueOf(rhs.dataUsage).compareTo(lhs.dataUsage);
                }
            });

            // List is sorted descending, so apps without usage sit at the end
            while (!appInfos.isEmpty() && appInfos.get(appInfos.size() - 1).dataUsage <= 0) {
                appInfos.remove(appInfos.get(appInfos.size() - 1));
            }

            List<String> trustedApps = WhoStealDataPrefs.getTrustedApps();
            // Each removal shifts later items left, so i is stepped back to check the item that
            // moved into slot i.
            for (int i = 0; i < appInfos.size(); i = i + 1) {
                boolean isRemoveTrustedApp = false;

                for (String trustedPackageName : trustedApps) {
                    if (trustedPackageName.equals(appInfos.get(i).packageName)) {
                        isRemoveTrustedApp = true;
                        break;
                    }
                }

                if (isRemoveTrustedApp) {
                    appInfos.remove(i);
                    --i;
                }
            }
        }
        return appInfos;
    }
}
