package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bridazo.test.module.appprotect.disguise.SlideBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppLockDisguiseTest.App.class)
public class AppLockDisguiseTest {
    private static final String PKG = "com.example.gallery";

    /** PKG is locked and disguised; the device gives no overlay permission, so the lock is a page. */
    public static class App extends AppLockTestSupport.WorkProcessApp {
        @Override
        protected void seed() {
            AppLockTestSupport.install(PKG);
            AppLockTestSupport.grantUsageAccess();
            AppSettingsLauncher.setPassword(AppSettingsLauncher.TYPE_PIN, "1234");
            AppSettingsLauncher.addLocked(PKG);
            AppSettingsLauncher.setDisguiseEnabled(true);
            AppSettingsLauncher.addDisguise(PKG);
            AppSettingsLauncher.setAppLockEnabled(true);
        }
    }

    @Test
    public void disguisedAppShowsTheFakeCoverUntilTheBarIsSlid() throws Exception {
        AppLockTestSupport.bringToFront(PKG);
        AppLockTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLockActivity2.class.getName(), started.getComponent().getClassName());
        AppLockActivity2 page = Robolectric.buildActivity(AppLockActivity2.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rj).getVisibility());

        SlideBarView bar = page.findViewById(R.id.qn);
        bar.setProgress(bar.getMax());
        bar.slideEnded();
        assertEquals(View.GONE, page.findViewById(R.id.rj).getVisibility());
        assertTrue(page.findViewById(R.id.a6y).isShown());
    }
}
