package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import java.util.List;

/**
 * The data usage page: hosts DataUsageFragment and fills it with the mobile data each app used
 * in the current billing cycle.
 */
public class DataUsageActivity extends ToolbarActivity {
    private DataUsageFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_usage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(R.string.data_usage_title);
        setSupportActionBar(toolbar);

        fragment = new DataUsageFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_EMPTY_CONTENT_TEXT", getString(R.string.data_usage_empty));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.data_usage_container, fragment).commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        final long startTime = MobileDataMonitor.computeMonthStart(UsageSettings.getBillingStartDay());
        final long endTime = System.currentTimeMillis();
        AppUsageManager.InstanceHolder.getInstance().scanMobileUsage(startTime, endTime, new AppUsageManager.MobileUsageListener() {
            @Override
            public void onMobileUsageResult(List<HSAppMobileUsageInfo> result, long total) {
                fragment.appUsages.clear();
                fragment.appUsages.addAll(result);
                fragment.usedBytes = total;
                fragment.startTime = startTime;
                fragment.endTime = endTime;
                fragment.refreshUsage();
            }

            @Override
            public void onPackageUsage(String pkgName) {
            }
        }, null);
    }
}
