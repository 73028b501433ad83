package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AppLockVerifyTest {

    @Test
    public void homeAsksForThePatternAndOnlyTheRightOnePasses() {
        AppLockTestSupport.grantUsageAccess();
        AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PATTERN, "0124");
        AppSettingsLauncher.setAppLockEnabled(true);
        AppLockActivity3 home = Robolectric.buildActivity(AppLockActivity3.class).setup().get();

        ShadowActivity.IntentForResult gate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppLockVerifyActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(6635, gate.requestCode);
        AppLockVerifyActivity verify = Robolectric.buildActivity(AppLockVerifyActivity.class, gate.intent).setup().get();
        AppLockTestSupport.draw(verify.findViewById(R.id.vi), "0125");
        assertFalse(verify.isFinishing());
        AppLockTestSupport.draw(verify.findViewById(R.id.vi), "0124");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void patternShorterThanFourDotsIsNotChecked() {
        AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PATTERN, "012");
        AppLockVerifyActivity verify = Robolectric.buildActivity(AppLockVerifyActivity.class).setup().get();
        AppLockTestSupport.draw(verify.findViewById(R.id.vi), "012");
        assertFalse(verify.isFinishing());
    }
}
