package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J7: the banner placement (BannerExpress, auto switch 3) as the home page sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExpressAdViewTest {

    private static TextView shownAd(ViewGroup view) {
        View last = view;
        while (last instanceof ViewGroup && ((ViewGroup) last).getChildCount() > 0) {
            last = ((ViewGroup) last).getChildAt(((ViewGroup) last).getChildCount() - 1);
        }
        return (TextView) last;
    }

    @Test
    public void bannerKeepsItsAdForTheMinimumShowTimeUnlessClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        final ExpressAdView banner = new ExpressAdView(activity, "BannerExpress");
        banner.setAutoSwitchAd(3);
        banner.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                events.add("shown");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        banner.setSwitchCallback(new ExpressAdView.SwitchCallback() {
            @Override
            public void onSwitchReady(ExpressAdView adView) {
                container.addView(adView);
            }

            @Override
            public void onSwitchFailed(ExpressAdView adView, AdError error) {
                events.add("failed");
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView first = shownAd(banner);
        assertEquals("Ad placeholder", first.getText().toString());
        assertEquals("[shown]", events.toString());

        // 30 s refresh: the ad has not been shown for its 60 s yet, so it stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertSame(first, shownAd(banner));

        // A click closes the ad; the next refresh replaces it.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNotSame(first, shownAd(banner));
        assertEquals("[shown, closed, shown]", events.toString());
    }
}
