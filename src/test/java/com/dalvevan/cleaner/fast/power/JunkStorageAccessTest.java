package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Storage permission screen before the junk scan, and the Wi-Fi monitor it turns on by default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.MainApp.class)
public class JunkStorageAccessTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void allowAsksForStorageAndGrantOpensTheScanAndTurnsTheWifiMonitorOn() {
        StorageAccessActivity activity = Robolectric.buildActivity(StorageAccessActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(WifiSpeedMonitorPrefs.isMonitorOpen());
        TextView allow = activity.findViewById(R.id.a6h);
        assertEquals("Allow", allow.getText().toString());
        allow.performClick();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(4, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(CleanFlowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(WifiSpeedMonitorPrefs.isMonitorOpen());
    }

    @Test
    public void denialKeepsPollingAndComesBackOnceGranted() {
        StorageAccessActivity activity = Robolectric.buildActivity(StorageAccessActivity.class).setup().get();
        activity.onRequestPermissionsResult(4, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the settings guide opened on denial
        }

        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(StorageAccessActivity.class.getName(), back.getComponent().getClassName());
    }
}
