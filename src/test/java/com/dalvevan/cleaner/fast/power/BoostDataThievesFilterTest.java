package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;

import com.bridazo.test.module.whostealdata.AppBackgroundUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostDataThievesFilterTest {

    private static HSAppMobileUsageInfo usage(String pkg, long bytes, boolean system) {
        HSAppMobileUsageInfo info = new HSAppMobileUsageInfo(pkg);
        info.b = bytes;
        info.c = system;
        return info;
    }

    @Test
    public void thievesAreUserAppsWithUsageSinceStopOrTrustLargestFirst() {
        WhoStealDataPrefs.saveUsage(Collections.singletonMap("com.example.video", 4000L));
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_TRUSTED_APPS", "com.example.mail");
        List<HSAppMobileUsageInfo> usages = Arrays.asList(usage("com.example.video", 5000, false),
                usage("com.example.maps", 3000, false), usage("com.android.phone", 9000, true),
                usage("com.example.mail", 8000, false), usage("com.example.idle", 0, false));

        ArrayList<AppBackgroundUsageInfo> thieves = AppBackgroundUsageFilter.filterBackgroundUsage(usages);

        assertEquals(2, thieves.size());
        assertEquals("com.example.maps", thieves.get(0).packageName);
        assertEquals("com.example.video", thieves.get(1).packageName);
        assertEquals(1000, thieves.get(1).dataUsage);
    }
}
