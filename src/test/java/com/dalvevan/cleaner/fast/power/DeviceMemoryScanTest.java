package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceMemoryScanTest {

    @Test
    public void scanListsRunningUserAppsButNotSystemApps() throws Exception {
        Context context = AppContext.getContext();
        install(context, "com.example.game", 0);
        install(context, "com.example.systemui", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 101, new String[]{"com.example.game"}),
                new ActivityManager.RunningAppProcessInfo("com.example.systemui", 102, new String[]{"com.example.systemui"})));

        final List<?>[] found = new List<?>[1];
        MemoryScanner.getInstance().setFilter(new HSAppFilter().a().b());
        MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryListener() {
            @Override
            public void onSucceeded(List<HSAppMemory> list, long totalSize) {
                found[0] = list;
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        for (int i = 0; i < 250 && found[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, found[0].size());
        assertEquals("com.example.game", ((HSAppMemory) found[0].get(0)).getPackageName());
    }

    private static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
