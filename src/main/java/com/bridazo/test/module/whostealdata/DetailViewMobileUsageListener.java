package com.bridazo.test.module.whostealdata;

import com.dalvevan.cleaner.fast.power.AppBackgroundUsageFilter;
import com.dalvevan.cleaner.fast.power.AppUsageManager;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.List;

/**
 * Hands a background mobile usage scan to the detail view, without the trusted apps.
 */
public final class DetailViewMobileUsageListener implements AppUsageManager.MobileUsageListener {
    final WhoStealDataDetailView view;

    public DetailViewMobileUsageListener(WhoStealDataDetailView view) {
        this.view = view;
    }

    @Override
    public void onMobileUsageResult(List<HSAppMobileUsageInfo> result, long total) {
        view.setData(AppBackgroundUsageFilter.filterBackgroundUsage(result));
    }

    @Override
    public void onPackageUsage(String pkgName) {
    }
}
