package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BoostNewGameNotifierTest {

    @Test
    public void newGameInstallPostsTheNotificationAndAddsTheGame() throws Exception {
        BoostTestSupport.install("com.example.racing", 0, ApplicationInfo.CATEGORY_GAME);
        // A time zone where it is noon now: the notifier stays quiet from 00:00 to 04:59.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", 12 - utcHour)));
        final boolean[] valid = new boolean[1];
        final boolean[] answered = new boolean[1];
        new GameBoostNotifier().checkValidity("com.example.racing", result -> {
            valid[0] = result;
            answered[0] = true;
        });
        BoostTestSupport.waitFor(() -> answered[0]);

        assertTrue(valid[0]);
        NotificationManager nm = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("com.example.racing", GameBoostManager.getGameItems().get(0).packageName);
    }
}
