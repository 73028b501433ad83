package com.dalvevan.cleaner.fast.power;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J11: the external overlay banner is added at the bottom of the screen and hides itself
 * after 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsBannerWindowTest {

    @Test
    public void overlayBannerHidesAfterTenSeconds() {
        TextView banner = new TextView(RuntimeEnvironment.getApplication());
        BannerWindowController.getInstance().showBanner2(banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(banner.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(banner.isAttachedToWindow());
    }
}
