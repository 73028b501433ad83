package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifcallOrganizerTest {
    private final Context context = AppContext.getContext();

    private static Notification notification(String title, PendingIntent intent) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, "hello");
        notification.contentIntent = intent;
        return notification;
    }

    @Test
    public void postedNotificationOfABlockedAppIsCancelledAndStored() {
        NotificationCounter.setOrganizerEnabled(true);
        NotificationCounter.setActivityPaused(true);
        OrganizerListenerService service = Robolectric.buildService(OrganizerListenerService.class).create().get();
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE);
        shadowOf(service).addActiveNotification("com.example.chat", 7, notification("Anna", open));
        StatusBarNotification posted = service.getActiveNotifications()[0];

        service.onNotificationPosted(posted);

        assertEquals(0, service.getActiveNotifications().length);
        List<NotificationRecord> records = NotificationCounter.queryNotifications(true);
        assertEquals(1, records.size());
        assertEquals("com.example.chat", records.get(0).packageName);
        assertEquals("Anna", records.get(0).title);
        assertEquals("hello", records.get(0).subtitle);
        assertSame(open, records.get(0).pendingIntent);
        assertEquals(1, NotificationCounter.getCount());
        Notification summary = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(OrganizerListenerService.SUMMARY_NOTIFICATION_ID);
        assertEquals("1 notifications were organized", shadowOf(summary).getContentText().toString());
    }

    @Test
    public void unblockedAppsAndAnOrganizerThatIsOffAreLeftAlone() {
        OrganizerListenerService service = Robolectric.buildService(OrganizerListenerService.class).create().get();
        shadowOf(service).addActiveNotification("com.example.mail", 1, notification("Bob", null));
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        assertEquals(1, service.getActiveNotifications().length);

        NotificationCounter.setOrganizerEnabled(true);
        Bundle extras = new Bundle();
        extras.putString("EXTRA_APP_PACKAGE_NAME", "com.example.mail");
        ProviderClient.callMethod(NotificationSettings.getProviderUri(context), "METHOD_ADD_APP_TO_UNBLOCK_LIST", extras);
        service.onNotificationPosted(service.getActiveNotifications()[0]);

        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, NotificationCounter.queryNotifications(true).size());
    }

    @Test
    public void cancelCurrentNotificationsBroadcastOrganizesTheShownOnes() {
        NotificationCounter.setOrganizerEnabled(true);
        OrganizerListenerService service = Robolectric.buildService(OrganizerListenerService.class).create().get();
        shadowOf(service).addActiveNotification("com.example.game", 1, notification("Lives", null));
        shadowOf(service).addActiveNotification("com.example.shop", 2, notification("Sale", null));

        context.sendBroadcast(new Intent("cancel_current_notifications").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(2, NotificationCounter.getIconUrls().size());
    }
}
