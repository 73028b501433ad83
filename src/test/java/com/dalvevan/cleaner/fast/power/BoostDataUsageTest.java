package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.net.TrafficStats;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** Per-app traffic counters, which Robolectric's TrafficStats does not keep. */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        static final Map<Integer, Long> counters = new ConcurrentHashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return counters.getOrDefault(uid, 0L);
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return 0;
        }
    }

    private static void installApp(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
        UidTraffic.counters.put(uid, 1000L);
    }

    private static long storedRows(MobileDataMonitor monitor, String table, int rows) throws Exception {
        BoostTestSupport.waitFor(() -> monitor.usageMonitor == null
                && DatabaseUtils.queryNumEntries(UsageStore.getInstance().getReadableDatabase(), table) == rows);
        return DatabaseUtils.queryNumEntries(UsageStore.getInstance().getReadableDatabase(), table);
    }

    private static void screen(boolean on) {
        Context context = AppContext.getContext();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        context.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
    }

    @Test
    @Config(shadows = UidTraffic.class)
    public void trafficIsStoredUnderTheScreenStateItWasUsedInAndTheThiefIsTheScreenOffApp() throws Exception {
        BoostTestSupport.clearMobileUsage();
        installApp("com.example.nightsync", "Night Sync", 10101);
        installApp("com.example.daychat", "Day Chat", 10102);
        shadowOf((PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        Constructor<MobileDataMonitor> constructor = MobileDataMonitor.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        MobileDataMonitor monitor = constructor.newInstance();
        monitor.startMonitoring();
        assertEquals(2, storedRows(monitor, "traffic_snapshot", 2));

        UidTraffic.counters.put(10102, 61000L);
        screen(false);
        assertEquals(1, storedRows(monitor, "mobile_usage", 1));
        UidTraffic.counters.put(10101, 51000L);
        screen(true);
        assertEquals(2, storedRows(monitor, "mobile_usage", 2));

        WhoStealDataActivity activity = Robolectric.buildActivity(WhoStealDataActivity.class).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.who_steal_data_list);
        BoostTestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("Night Sync", ((TextView) list.getChildAt(0).findViewById(R.id.who_steal_data_label)).getText().toString());
    }
}
