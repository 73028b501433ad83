package com.dalvevan.cleaner.fast.power;

import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BoostDbgTest {
    @Test
    public void dbg() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(1704110400000L);
        System.out.println("DBG open=" + CallAssistantManager.isNotificationGameBoosterOpen(AppContext.getContext()));
        System.out.println("DBG hour=" + java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY));
        java.lang.reflect.Method m = GameBoostNotifier.class.getDeclaredMethod("popGameBoostNotificationAndHandleResult", String.class, String.class);
        m.setAccessible(true);
        m.invoke(new GameBoostNotifier(), "Racing", "com.example.racing");
        android.app.NotificationManager nm = (android.app.NotificationManager) AppContext.getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        System.out.println("DBG n=" + org.robolectric.Shadows.shadowOf(nm).getAllNotifications().size());
    }
}
