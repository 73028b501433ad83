package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

/**
 * Loads the apps the filter lets through and fills in their usage.
 */
final class AppUsageLoader extends BackgroundTask {

    AppUsageLoader(ResultListener listener) {
        super(listener);
    }

    @Override
    public Object doInBackground(Object[] filters) {
        HSAppFilter filter = filters != null && filters.length > 0 ? (HSAppFilter) filters[0] : null;
        List<HSAppUsageInfo> infos = AppInfoProvider.a(HSAppUsageInfo.class, filter);
        for (HSAppUsageInfo info : infos) {
            if (!isRunning()) {
                break;
            }
            AppUsageInfoProcessor.fillUsageStats(info);
            AppUsageInfoProcessor.fillLaunchStats(info);
            AppUsageInfoProcessor.fillTrafficStats(info);
        }
        return infos;
    }
}
