package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostCpuCoolerTest {

    @Test
    public void scanPageCollectsTheRunningAppsAndOpensTheOptimizePage() throws Exception {
        BoostTestSupport.install("com.example.video", 0, -1);
        BoostTestSupport.running("com.example.video");

        final CpuScanActivity activity = Robolectric.buildActivity(CpuScanActivity.class).setup().get();
        BoostTestSupport.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpuOptimizeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_KEY_FROM_SCAN", false));
        assertEquals("com.example.video", CpuCoolerManager.getInstance().items.get(0).getPackageName());
    }

    @Test
    public void coolingClosesTheChosenAppsAndRecordsTheClean() throws Exception {
        BoostTestSupport.install("com.example.video", 0, -1);
        ActivityManager am = BoostTestSupport.running("com.example.video");
        CpuCoolerManager.getInstance().items.add(new HSAppMemory("com.example.video"));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("com.example.video");
        Intent intent = new Intent(AppContext.getContext(), CpuCoolerScanActivity.class)
                .putStringArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST", chosen)
                .putExtra("EXTRA_KEY_CPU_TEMPERATURE", 45);

        final CpuCoolerScanActivity activity = Robolectric.buildActivity(CpuCoolerScanActivity.class, intent).setup().get();
        BoostTestSupport.waitFor(activity::isFinishing);

        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
        assertEquals(1, CpuCheckTimes.getCleanCount());
        assertTrue(CpuCheckTimes.isRecentlyCleaned());
        assertTrue(!CpuCoolerManager.getInstance().isCoolerNeeded());
        assertTrue(CpuCoolerManager.getInstance().items.isEmpty());
    }

    @Test
    public void turningAccessibilityOnAfterTheCoolPromptReopensTheScreenAndCools() throws Exception {
        BoostTestSupport.install("com.example.video", 0, -1);
        CpuCoolerManager.getInstance().items.add(new HSAppMemory("com.example.video"));
        ActivityController<CpuOptimizeActivity> controller = Robolectric.buildActivity(CpuOptimizeActivity.class).setup();
        controller.get().findViewById(R.id.h8).performClick();

        BatterySaverFlowTest.grantAccessibilityAndUsageAccess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent reopen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CpuOptimizeActivity.class.getName(), reopen.getComponent().getClassName());

        controller.pause().resume();
        assertEquals(CpuCoolerScanActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void temperatureFallsBackToTheBatteryReading() {
        AppContext.getContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        CpuMonitor.start();

        assertEquals(41.2f, CpuMonitor.getInstance().getCpuTemperature(), 0.01f);
        assertEquals(105.8f, CpuCoolerManager.toFahrenheit(41f), 0.01f);
    }
}
