package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AppLockHomeTest {

    @Test
    public void guideAsksForPinThenOpensHome() {
        EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) entrance.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();

        ShadowActivity.IntentForResult request = shadowOf(entrance).getNextStartedActivityForResult();
        assertEquals(AccountVerifyActivity.class.getName(), request.intent.getComponent().getClassName());
        AccountVerifyActivity verify = Robolectric.buildActivity(AccountVerifyActivity.class, request.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) verify.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(4).performClick();
        AppLockTestSupport.type((ViewGroup) form.getChildAt(3), "1357");
        AppLockTestSupport.type((ViewGroup) form.getChildAt(3), "1357");
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        shadowOf(entrance).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertEquals(AppSettingsLauncher.TYPE_PIN, AppSettingsLauncher.getLockType());
        assertEquals("1357", AppSettingsLauncher.getPin());
        Intent home = shadowOf(entrance).getNextStartedActivity();
        assertEquals(AppLockActivity3.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeListsAppsAndTappingOneLocksItWithTheEngineOn() {
        AppLockTestSupport.install("com.example.chat");
        AppLockTestSupport.grantUsageAccess();
        AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PATTERN, "0124");
        AppLockController.init(); // no engine left over from an earlier test
        AppLockActivity3 home = Robolectric.buildActivity(AppLockActivity3.class).setup().get();
        RecyclerView list = home.findViewById(R.id.d8);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(AppSettingsLauncher.isLockedApp("com.example.chat"));
        assertTrue(AppSettingsLauncher.isAppLockEnabled());
        assertTrue(AppLockController.getInstance().running.get());
    }
}
