package com.dalvevan.cleaner.fast.power;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J7: the junk scan page's banner (BannerExpress, auto switch 3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsExpressAdViewTest {

    private static TextView shownAd(ViewGroup view) {
        View last = view;
        while (last instanceof ViewGroup && ((ViewGroup) last).getChildCount() > 0) {
            last = ((ViewGroup) last).getChildAt(((ViewGroup) last).getChildCount() - 1);
        }
        return (TextView) last;
    }

    @Test
    public void scanPageBannerKeepsItsAdForTheMinimumShowTimeUnlessClicked() {
        CleanFlowActivity page = Robolectric.buildActivity(CleanFlowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup container = (ViewGroup) page.findViewById(R.id.ab);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(page.adBanner, container.getChildAt(0));
        TextView first = shownAd(page.adBanner);
        assertEquals("Ad placeholder", first.getText().toString());

        // 30 s refresh: the ad has not been shown for its 60 s yet, so it stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertSame(first, shownAd(page.adBanner));

        // A click closes the ad; the next refresh replaces it.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNotSame(first, shownAd(page.adBanner));
    }
}
