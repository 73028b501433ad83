package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.tormerio.device.clean.accessibility.AccessibilityTaskService;
import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AppLockAccessibilityTaskTest {
    private final List<String> events = new ArrayList<>();
    private final AccessibilityTaskManager.TaskCallback callback = new AccessibilityTaskManager.TaskCallback() {
        @Override
        public void onProgress(String runningTaskName) {
            events.add("progress " + runningTaskName);
        }

        @Override
        public void onStopped() {
            events.add("stopped");
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }

        @Override
        public void onError(int errorCode, String errDes) {
            events.add("error " + errorCode);
        }
    };

    @Before
    public void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AccessibilityTaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, AccessibilityTaskService.class),
                Robolectric.buildService(AccessibilityTaskService.class).create().get().onBind(intent));
    }

    @Test
    public void clearCacheTaskOpensEachAppsSettingsAndStopsAfterTheTimeout() {
        AccessibilityTaskManager.InstanceHolder.get().start(2, Arrays.asList("com.example.cache"), 5, callback);
        AppLockTestSupport.idle(100);

        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingLaunchpad.class.getName(), launch.getComponent().getClassName());
        Intent details = launch.getParcelableExtra("EXTRA_ACTION_INTENT");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.cache", details.getDataString());

        AppLockTestSupport.idle(6000);
        assertEquals(Arrays.asList("finished", "progress com.example.cache", "stopped"), events);
    }

    @Test
    public void emptyListIsRefused() {
        AccessibilityTaskManager.InstanceHolder.get().start(2, new ArrayList<String>(), 5, callback);
        AppLockTestSupport.idle(100);
        assertTrue(events.contains("error 3"));
    }
}
