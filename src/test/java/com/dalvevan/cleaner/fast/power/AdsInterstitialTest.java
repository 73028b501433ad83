package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J4-J6: the interstitials shown from the preloaded pools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsInterstitialTest {

    /** Opens the interstitial screen that was started last and returns it. */
    static InterstitialAdActivity shownAd() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no interstitial shown", intent);
        } while (!InterstitialAdActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
    }

    static void close(InterstitialAdActivity ad) {
        ViewGroup content = (ViewGroup) ad.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void mainPageShowsWireAdOnlyRightAfterDonePageBack() throws Exception {
        // No interstitial was viewed before in this process.
        Field lastViewed = InterstitialAdUtil.class.getDeclaredField("lastViewedTime");
        lastViewed.setAccessible(true);
        lastViewed.setLong(null, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause();
        InterstitialAdUtil.setDonePageName("Boost");
        assertFalse(InterstitialAdUtil.canShowAd(System.currentTimeMillis() + 600));
        InterstitialAdUtil.recordBackPressed();
        main.resume();
        close(shownAd());
    }

    @Test
    public void appLockAdRecordsItsViewAndWaitsSixMinutes() {
        InterstitialAdUtil2.preloadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock float window shows it without an activity.
        InterstitialAdUtil2.showInterstitialAd(null);
        InterstitialAdActivity ad = shownAd();
        long now = System.currentTimeMillis();
        assertFalse(InterstitialAdUtil2.shouldShowInterstitial(now));
        assertTrue(InterstitialAdUtil2.shouldShowInterstitial(now + 360001));
        close(ad);
    }

    @Test
    public void scheduledScanAlertShowsFreezeIntOnClose() {
        ScheduledScanAlertActivity alert = Robolectric.buildActivity(ScheduledScanAlertActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        alert.findViewById(R.id.ke).performClick();
        assertTrue(alert.isFinishing());
        close(shownAd());
    }
}
