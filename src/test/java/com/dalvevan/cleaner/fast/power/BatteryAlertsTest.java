package com.dalvevan.cleaner.fast.power;

import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.install;
import static com.dalvevan.cleaner.fast.power.JunkBatteryWifiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Battery alerts: apps over-consuming the battery, notified when the user unlocks the phone, and
 * the low-battery alert screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JunkBatteryWifiTestSupport.WorkApp.class)
public class BatteryAlertsTest {

    @Test
    public void overConsumingAppsAreNotifiedWhenTheUserUnlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game");
        // Junk was cleaned just now, so the junk contents ranked above this one stay quiet.
        JunkCleanPrefs.setRealCleanTime();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(803023) != null);
        assertNotNull(shadowOf(nm).getNotification(803023));
    }

    @Test
    public void lowBatteryAlertOffersTheBatterySaver() {
        BatteryTooLowExternalContentAlertActivity activity = Robolectric.buildActivity(
                BatteryTooLowExternalContentAlertActivity.class,
                new Intent().putExtra("EXTRA_PLACEMENT_NAME", "BatteryLevelChanged")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.m2), ((TextView) dialog.findViewById(R.id.nq)).getText().toString());

        dialog.findViewById(R.id.ju).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", main.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        assertTrue(activity.isFinishing());
    }
}
