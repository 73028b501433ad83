package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.bridazo.test.module.appprotect.settings.IdentifyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppLockTestSupport.WorkProcessApp.class)
public class AppLockRelockHintTest {

    @Test
    public void acceptedHintSwitchesToRelockAfterScreenOffOnceIdentityIsConfirmed() {
        AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PIN, "2468");
        LockProcessor.getInstance().packageName = "com.example.mail";
        AppLockActivity2 page = Robolectric.buildActivity(AppLockActivity2.class).setup().get();

        page.showRelockHint("com.example.mail");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLockTestSupport.idle(10);
        IdentifyView identify = (IdentifyView) ((ViewGroup) page.findViewById(R.id.y0)).getChildAt(0);
        AppLockTestSupport.type(identify.pinKeyboard, "2468");

        assertEquals(1, AppSettingsLauncher.getRelockType());
        assertTrue(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_work")
                .getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").contains("com.example.mail"));
    }

    @Test
    public void permissionHintWithoutDescriptionClosesAtOnce() {
        PermissionHintActivity hint = Robolectric.buildActivity(PermissionHintActivity.class).setup().get();
        assertTrue(hint.isFinishing());
    }
}
