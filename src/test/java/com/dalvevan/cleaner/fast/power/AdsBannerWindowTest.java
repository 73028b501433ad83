package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J11: the external CPU banner is added at the bottom of the screen, hides itself after 10 s,
 * and a click on its button hides it and opens the CPU page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsBannerWindowTest {

    private static Button showCpuBanner() {
        Button banner = new Button(RuntimeEnvironment.getApplication());
        banner.setOnClickListener(new ExternalCpuBannerClickListener(new ExternalCpuContent(), "UserPresentDelayed"));
        BannerWindowController.getInstance().showBanner(banner);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void cpuBannerHidesAfterTenSecondsOrOpensCpuPageOnClick() {
        Button banner = showCpuBanner();
        assertTrue(banner.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(banner.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(banner.isAttachedToWindow());

        banner = showCpuBanner();
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isAttachedToWindow());
        Intent cpuPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cpuPage.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_CPU", cpuPage.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }
}
