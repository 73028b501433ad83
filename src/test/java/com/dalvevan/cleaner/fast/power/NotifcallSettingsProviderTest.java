package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotifcallSettingsProviderTest {
    private final Context context = AppContext.getContext();
    private int toggleChanges;

    @Test
    public void toggleSwitchIsOnByDefaultAndWrittenThroughTheProvider() {
        context.getContentResolver().registerContentObserver(
                CallAssistantManager.getPathUri(context, "PATH_NOTIFICATION_TOGGLE_SWITCH"), true, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        toggleChanges++;
                    }
                });
        assertTrue(CallAssistantManager.isNotificationToggleOpen(context));

        CallAssistantManager.setNotificationToggleOpen(context, false);
        ShadowLooper.idleMainLooper();

        assertFalse(CallAssistantManager.isNotificationToggleOpen(context));
        assertEquals(1, toggleChanges);
        assertFalse(PreferenceStore.getInstance(context, "optimizer_setting").getBoolean("PREF_KEY_NOTIFICATION_TOGGLE_SWITCH", true));
    }

    @Test
    public void enablingTheCallAssistantTurnsOnItsRemindersAndTellsTheBlocker() {
        assertFalse(CallAssistantManager.isCallReminderOpen(context));

        CallAssistantManager.enableCallAndMessageReminders(context);

        assertTrue(CallAssistantManager.isCallReminderOpen(context));
        assertTrue(CallAssistantManager.isBlockerReminderOpen(context));
        assertTrue(CallAssistantManager.isCallAssistantEnabled(context));
        assertEquals("CALL_PERMISSION_RECEIVER_ACTION",
                shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void turningTheSmartLockerOffLeavesAStickyUserClosedFlag() {
        CallAssistantManager.setSmartLockerOpen(context, false);
        CallAssistantManager.setSmartLockerOpen(context, true);

        assertTrue(CallAssistantManager.isSmartLockerOpen(context));
        assertTrue(PreferenceStore.getInstance(context, "optimizer_setting").getBoolean("PREF_KEY_SMART_LOCKER_USER_CLOSED_BEFORE", false));
    }
}
