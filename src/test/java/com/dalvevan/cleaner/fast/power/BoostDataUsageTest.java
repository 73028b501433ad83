package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;

import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostDataUsageTest {

    private static HSAppUsageInfo usage(String pkg, long counter, long used) {
        HSAppUsageInfo info = new HSAppUsageInfo(pkg);
        info.i = counter;
        info.h = used;
        return info;
    }

    @Test
    public void storedMobileUsageIsQueriedPerAppLargestFirst() throws Exception {
        BoostTestSupport.clearMobileUsage();
        BoostTestSupport.install("com.example.maps", 0, -1);
        BoostTestSupport.install("com.example.news", 0, -1);
        UsageStore.getInstance().insertMobileUsage(Arrays.asList(usage("com.example.news", 5000, 3000),
                usage("com.example.maps", 9000, 7000)), new UsageStore.UsageExtraInfo(true, true));

        final List<HSAppMobileUsageInfo> result = new ArrayList<>();
        final long[] total = {-1};
        AppUsageManager.InstanceHolder.getInstance().scanMobileUsage(0, Long.MAX_VALUE, new AppUsageManager.MobileUsageListener() {
            @Override
            public void onMobileUsageResult(List<HSAppMobileUsageInfo> list, long sum) {
                result.addAll(list);
                total[0] = sum;
            }

            @Override
            public void onPackageUsage(String pkgName) {
            }
        }, null);
        BoostTestSupport.waitFor(() -> total[0] >= 0);

        assertEquals(10000, total[0]);
        assertEquals("com.example.maps", result.get(0).a);
        assertEquals(7000, result.get(0).b);
        assertEquals(10000, AppUsageManager.getMobileUsageTotal(0, Long.MAX_VALUE));
    }

    @Test
    public void trafficOfAPeriodIsTheCounterSinceTheLastSnapshot() {
        BoostTestSupport.clearMobileUsage();
        UsageStore.getInstance().insertMobileUsage(Arrays.asList(usage("com.example.maps", 9000, 0)), new UsageStore.UsageExtraInfo(false, true));
        List<HSAppUsageInfo> next = Arrays.asList(usage("com.example.maps", 12000, 0));

        UsageStore.getInstance().calTrafficData(next);

        assertEquals(3000, next.get(0).h);
    }
}
