package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J10: the charging report fills its ad panel with a "CableReport" native ad once its entrance
 * has played, and a click on the ad brings the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsNativeAdCardTest {

    @Test
    public void chargingReportShowsNativeAdAndReloadsOnClick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargingReportActivity.class)
                .putExtra("EXTRA_KEY_CHARGING_REPORT", new ChargingStats(0, 20, 3600000, 100, 3000000));
        ChargingReportActivity report = Robolectric.buildActivity(ChargingReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup adContainer = (ViewGroup) report.findViewById(R.id.ik);
        assertTrue(report.adLoaded);
        View adView = adContainer.getChildAt(0);
        assertEquals("Sponsored", ((TextView) adView.findViewById(R.id.ij)).getText().toString());

        adView.findViewById(R.id.id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adContainer.getChildCount());
        assertNotSame(adView, adContainer.getChildAt(0));
    }
}
