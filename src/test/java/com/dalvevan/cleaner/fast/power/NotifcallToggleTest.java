package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.tormerio.device.permanent.PermanentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class NotifcallToggleTest {
    private final Application app = (Application) AppContext.getContext();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void keepAliveLikeTheApp() throws Exception {
        // The app's start created the manager already (or an earlier test class did): start from none.
        dropManager();
        // The foreground-notification callback OptimizerApplication hands to PermanentService.
        PermanentUtils.keepAliveService = new PermanentService.a() {
            @Override
            public Notification a() {
                return CallAssistantManager.isNotificationToggleOpen(app) ? NotificationToggleManager.getInstance().getNotification() : null;
            }

            @Override
            public int b() {
                return 103912;
            }

            @Override
            public void c() {
            }
        };
    }

    @After
    public void dropManager() throws Exception {
        Field instance = NotificationToggleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PermanentUtils.keepAliveService = null;
    }

    private void click(String action) {
        // Clicks within 200 ms of the last one are dropped, and the clock starts near zero.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toggleIsPostedByDefaultAndItsCloseDialogRemovesIt() {
        NotificationToggleManager.init();
        ShadowLooper.idleMainLooper();
        Notification toggle = shadowOf(notifications).getNotification(103912);
        assertNotNull(toggle);
        assertEquals(R.layout.ka, toggle.contentView.getLayoutId());

        click("notification_toggle.ACTION_CLICK_CLOSE");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ToggleCloseActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ToggleCloseActivity.class, started).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.amx).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(CallAssistantManager.isNotificationToggleOpen(app));
        assertNull(shadowOf(notifications).getNotification(103912));
    }

    @Test
    public void boostButtonOpensTheMemoryBoostOfTheMainScreen() {
        NotificationToggleManager.init();
        click("notification_toggle.ACTION_CLICK_BOOST");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_MEMORY", started.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }

    @Test
    public void batteryButtonOnTheLockScreenOpensTheBatterySaverAfterUnlock() throws Exception {
        // The waiting-content receiver belongs to this test's application.
        Field receiver = UserPresentPlacementProvider.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        NotificationToggleManager.init();
        click("notification_toggle.ACTION_CLICK_BATTERY");
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        shadowOf(keyguard).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", started.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }

    @Test
    public void flashlightAsksForTheCameraThenLightsTheTorch() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        NotificationToggleManager.init();

        click("notification_toggle.ACTION_CLICK_FLASHLIGHT");
        assertEquals(CameraPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FlashlightManager.FlashlightHolder.getInstance().torchOn);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click("notification_toggle.ACTION_CLICK_FLASHLIGHT");
        assertTrue(FlashlightManager.FlashlightHolder.getInstance().torchOn);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void cameraGrantedInTheSettingsGuideReopensTheRequestScreenToCloseIt() {
        // Denied before, so this denial opens the settings guide and polls for the grant.
        PermissionManager.checkAndClearPermissionFlag(app, Manifest.permission.CAMERA, null);
        CameraPermissionActivity activity = Robolectric.buildActivity(CameraPermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPermissionActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void settingsRowSwitchesTheToggle() {
        ToggleCardItem item = new ToggleCardItem();
        ToggleCardViewHolder holder = (ToggleCardViewHolder) item.createViewHolder(app);
        item.bindViewHolder(app, new CardItemModel(app, null), holder);
        assertTrue(holder.toggleSwitch.isChecked());

        holder.cardView.performClick();

        assertFalse(CallAssistantManager.isNotificationToggleOpen(app));
    }

    @Test
    public void unlockTrampolineFinishesHalfASecondAfterResuming() {
        ToggleGuideActivity activity = Robolectric.buildActivity(ToggleGuideActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void externalPushNotificationClosesWhenTapped() {
        android.app.PendingIntent tap = android.app.PendingIntent.getActivity(app, 0, new Intent("open"), android.app.PendingIntent.FLAG_IMMUTABLE);
        Notification push = NotificationBuilder.buildNotification(new android.widget.RemoteViews(app.getPackageName(), R.layout.ka), tap, R.drawable.a0l);

        assertTrue((push.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(tap, push.contentIntent);
        assertEquals("securityKittyChannelDefaultId", push.getChannelId());
    }
}
