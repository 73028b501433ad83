package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.TextView;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class BoostOneTapBoostTest {

    @Test
    public void shortcutBoostsInPlaceAndShowsTheFreedMemory() throws Exception {
        BoostTestSupport.install("com.example.chat", 0, -1);
        final ActivityManager am = BoostTestSupport.running("com.example.chat");
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(AppContext.getContext(), OneTapBoostActivity.class);

        OneTapBoostActivity activity = Robolectric.buildActivity(OneTapBoostActivity.class, shortcut).setup().get();
        BoostTestSupport.waitFor(() -> "com.example.chat".equals(shadowOf(am).getBackgroundPackage()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertTrue(((TextView) activity.findViewById(R.id.a5l)).getText().toString().endsWith("optimized"));
    }

    @Test
    public void onceOnlyShortcutIsPinnedOnce() {
        ShortcutManager manager = AppContext.getContext().getSystemService(ShortcutManager.class);
        OneTapBoostShortcut.createShortcutIfNeeded(true);
        OneTapBoostShortcut.createShortcutIfNeeded(true);

        assertEquals(1, manager.getPinnedShortcuts().size());
        assertEquals("one_tap_boost_shortcut", manager.getPinnedShortcuts().get(0).getId());
    }
}
