package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J4-J6: the interstitials shown from the preloaded pools.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void closeShownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backToMainShowsWireAdOnlyRightAfterDonePageBack() {
        InterstitialAdUtil.setDonePageName("Boost");
        InterstitialAdUtil.preloadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialAdUtil.canShowAd(System.currentTimeMillis() + 600));
        InterstitialAdUtil.recordBackPressed();
        assertTrue(InterstitialAdUtil.canShowAd(System.currentTimeMillis()));
        InterstitialAdUtil.showAd(activity());
        closeShownAd();
    }

    @Test
    public void appLockAdRecordsItsViewAndWaitsSixMinutes() {
        InterstitialAdUtil2.preloadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdUtil2.showInterstitialAd(activity());
        long now = System.currentTimeMillis();
        assertFalse(InterstitialAdUtil2.shouldShowInterstitial(now));
        assertTrue(InterstitialAdUtil2.shouldShowInterstitial(now + 360001));
        closeShownAd();
    }

    @Test
    public void scheduledScanAlertShowsFreezeIntOnClose() {
        assertTrue(InterstitialAdManager.isAdEnabled());
        InterstitialAdManager.preloadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.showInterstitial(activity(), "close");
        closeShownAd();
    }
}
