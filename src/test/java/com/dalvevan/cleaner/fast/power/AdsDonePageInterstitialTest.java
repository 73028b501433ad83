package com.dalvevan.cleaner.fast.power;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J3: the done page's "Wire" interstitial between the entrance and the exit animation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsDonePageInterstitialTest {
    private final int[] exits = new int[1];
    private final Runnable exitAnimation = new Runnable() {
        @Override
        public void run() {
            exits[0]++;
        }
    };

    private InterstitialAdHelper helper() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return new InterstitialAdHelper(page, "Boost", "FullAds");
    }

    @Test
    public void exitAnimationWaitsUntilTheInterstitialCloses() {
        InterstitialAdHelper helper = helper();
        helper.loadAd(exitAnimation);
        helper.displayAd(exitAnimation);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(helper.adViewed);
        assertEquals(0, exits[0]);

        ViewGroup content = (ViewGroup) ad.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits[0]);
    }

    @Test
    public void exitAnimationRunsAfterTheLoadingTimeoutWithoutAnAd() {
        InterstitialAdHelper helper = helper();
        helper.displayAd(exitAnimation);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, exits[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, exits[0]);
    }
}
