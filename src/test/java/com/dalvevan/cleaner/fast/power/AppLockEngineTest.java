package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.hardware.Camera;

import com.bridazo.test.module.appprotect.intruderselfie.IntruderPhotoManager;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppLockEngineTest.App.class)
public class AppLockEngineTest {
    private static final String PKG = "com.example.bank";

    /** The user had locked PKG with a PIN and granted usage access before the ":work" process starts. */
    public static class App extends AppLockTestSupport.WorkProcessApp {
        @Override
        protected void seed() {
            AppLockTestSupport.install(PKG);
            AppLockTestSupport.grantUsageAccess();
            AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PIN, "1234");
            AppSettingsLauncher.addLocked(PKG);
            AppSettingsLauncher.setAppLockEnabled(true);
        }
    }

    @Test
    public void protectedAppInFrontIsCoveredWrongPinTakesSelfieRightPinUnlocks() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf((Application) AppContext.getContext()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AppLockTestSupport.bringToFront(PKG);
        AppLockTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                FloatWindowProcessor processor = LockProcessor.getInstance().floatWindowProcessor;
                return processor != null && processor.lockAppView.isLocked.get();
            }
        });
        LockAppView lockView = LockProcessor.getInstance().floatWindowProcessor.lockAppView;
        assertTrue(lockView.isLocked.get());

        AppLockTestSupport.type((android.view.ViewGroup) lockView.findViewById(R.id.a6y), "0000");
        AppLockTestSupport.type((android.view.ViewGroup) lockView.findViewById(R.id.a6y), "9999");
        assertTrue(lockView.isLocked.get());
        assertEquals(1, IntruderPhotoManager.getInstance().getPhotos().size());
        assertTrue(IntruderPhotoManager.getInstance().getPhotos().get(0).path.contains("/Intruder Selfies/" + PKG + "/"));

        AppLockTestSupport.type((android.view.ViewGroup) lockView.findViewById(R.id.a6y), "1234");
        assertFalse(lockView.isLocked.get());
        assertEquals(PKG, PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work")
                .getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", ""));
    }

    @Test
    public void installingAListedMessagingAppShowsThePrivacyRiskAlertAndLockLocksIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppLockTestSupport.install("com.whatsapp");
        AppContext.getContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp")));
        final ShadowWindowManagerImpl windowManager = Shadow.extract(AppContext.getContext().getSystemService(Context.WINDOW_SERVICE));
        AppLockTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !windowManager.getViews().isEmpty();
            }
        });
        PrivacyRiskView alert = (PrivacyRiskView) windowManager.getViews().get(0);
        assertTrue(((TextView) alert.findViewById(R.id.privacy_risk_text)).getText().toString().contains("com.whatsapp"));
        alert.findViewById(R.id.privacy_risk_lock).performClick();
        assertTrue(AppSettingsLauncher.getLockedPackages().containsKey("com.whatsapp"));
    }
}
