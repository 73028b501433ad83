package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Looper;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ads J9: the home page slides in a "HomeApp" native ad, counted per day, and hides it when the
 * session ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class AdsHomeAdTest {

    @Test
    public void homePageShowsNativeAdUntilSessionEnds() {
        // The "HomeApp" ad preloaded at app start; the main button has flashed on an earlier visit
        // and keeps no highlight, so the resumed page tries the home ad.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceStore.of(RuntimeEnvironment.getApplication(), "PREF_FILE_MAIN_FUNCTION_GENERATOR")
                .putBoolean("PREF_KEY_IS_FIRST_SHOW_FLASH", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup adContainer = (ViewGroup) main.findViewById(R.id.a2_);
        assertTrue(adContainer.getChildAt(0) instanceof NativeAdView2);
        assertEquals("Sponsored", ((TextView) adContainer.findViewById(R.id.a2h)).getText().toString());
        assertEquals(1, PreferenceStore.of(main, "pref_file_is_show_ad").getInt("pref_key_shown_number", 0));

        assertEquals(0f, adContainer.getTranslationX(), 0f);

        // Session end slides the ad out to the right.
        main.sendBroadcast(new Intent("hs.app.session.SESSION_END"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BitmapUtils.getScreenWidth(), adContainer.getTranslationX(), 0f);
    }
}
