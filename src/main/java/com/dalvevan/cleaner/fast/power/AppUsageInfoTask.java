/*
 * Background task that fills in one app's usage record in three stages (usage stats, launch stats,
 * then traffic stats) and returns that same record. An exception in any stage is printed and
 * skipped, so the later stages still run. isRunning is checked before each stage, so a cancelled
 * task returns the record partly filled.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.common.HSAppUsageInfo;

public final class AppUsageInfoTask extends BackgroundTask {

    private HSAppUsageInfo processInfo(HSAppUsageInfo... hSAppUsageInfos) {
        HSAppUsageInfo info = null;
        // Only the first argument is used; a null or empty argument array makes the task return
        // null.
        if (hSAppUsageInfos != null && hSAppUsageInfos.length > 0) {
            info = hSAppUsageInfos[0];
        }
        if (info != null) {
            if (!isRunning()) {
                return info;
            }
            try {
                AppUsageInfoProcessor.fillUsageStats(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isRunning()) {
                return info;
            }
            try {
                AppUsageInfoProcessor.fillLaunchStats(info);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (!isRunning()) {
                return info;
            }
            try {
                AppUsageInfoProcessor.fillTrafficStats(info);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return info;
    }

    public AppUsageInfoTask(BackgroundTask.ResultListener onAppUsageProcessListener) {
        super(onAppUsageProcessListener);
    }

    @Override
    public Object doInBackground(Object[] hSAppUsageInfos) {
        return  processInfo((HSAppUsageInfo[]) hSAppUsageInfos );
    }
}
