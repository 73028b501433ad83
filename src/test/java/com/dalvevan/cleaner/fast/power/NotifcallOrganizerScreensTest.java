package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class NotifcallOrganizerScreensTest {
    private final Application app = (Application) AppContext.getContext();

    private static void store(String packageName, String title, PendingIntent intent) {
        NotificationRecord record = new NotificationRecord();
        record.packageName = packageName;
        record.title = title;
        record.postTime = System.currentTimeMillis();
        record.contentIntent = intent;
        NotificationCounter.addRecord(record);
    }

    @Test
    public void blockedListShowsTheStoredNotificationsOpensAndRemovesThem() throws Exception {
        NotifcallTestSupport.grantNotificationAccess();
        NotificationCounter.setOrganizerEnabled(true);
        NotificationCounter.markSettingGuideShown();
        NotifcallTestSupport.install("com.example.chat", "Chat");
        store("com.example.chat", "Anna", PendingIntent.getActivity(app, 0, new Intent("open.chat"), PendingIntent.FLAG_IMMUTABLE));
        store("com.example.gone", "Old", null);

        final BlockedNotificationListActivity list = Robolectric.buildActivity(BlockedNotificationListActivity.class).setup().get();
        NotifcallTestSupport.waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals(2, list.adapter.getItemCount());

        list.onItemClick(1);
        assertEquals("open.chat", shadowOf(app).getNextStartedActivity().getAction());

        list.onItemSwiped(1);
        NotifcallTestSupport.waitFor(() -> NotificationCounter.getCount() == 1);
        assertEquals(1, NotificationCounter.getCount());
        assertEquals("Old", NotificationCounter.queryNotifications(true).get(0).title);
    }

    @Test
    public void blockedListGoesBackToTheGuideWithoutAccess() {
        NotificationCounter.setOrganizerEnabled(true);
        BlockedNotificationListActivity list = Robolectric.buildActivity(BlockedNotificationListActivity.class).setup().get();

        assertTrue(list.isFinishing());
        assertEquals(NotificationOrganizerGuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideAsksForAccessAndOpensTheListOnceGranted() {
        NotificationOrganizerGuideActivity guide = Robolectric.buildActivity(NotificationOrganizerGuideActivity.class).setup().get();
        guide.findViewById(R.id.a46).performClick();

        assertTrue(NotificationSettings.isRequestPending());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        NotifcallTestSupport.grantNotificationAccess();
        guide.onResume();
        assertEquals(BlockedNotificationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserMovesAnAppInAndOutOfTheUnblockedList() {
        NotifcallTestSupport.grantNotificationAccess();
        NotificationCounter.setOrganizerEnabled(true);
        NotifcallTestSupport.install("com.example.chat", "Chat");
        UnblockedAppsActivity chooser = Robolectric.buildActivity(UnblockedAppsActivity.class).setup().get();
        RecyclerView apps = chooser.findViewById(R.id.a59);
        RecyclerView.ViewHolder chat = null;
        for (int i = 1; i < apps.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = NotifcallTestSupport.row(apps, i);
            if ("Chat".contentEquals(((android.widget.TextView) row.itemView.findViewById(R.id.dn)).getText())) {
                chat = row;
            }
        }

        chat.itemView.performClick();
        assertEquals(1, unblocked().size());
        assertFalse(((android.widget.CheckBox) chat.itemView.findViewById(R.id.c9)).isChecked());
        chat.itemView.performClick();
        assertEquals(0, unblocked().size());
    }

    private List<String> unblocked() {
        Bundle bundle = ProviderClient.callMethod(NotificationSettings.getProviderUri(app), "METHOD_GET_UNBLOCKED_APP_LIST", null);
        return bundle.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST");
    }

    @Test
    public void settingsRowTurnsTheOrganizerOnAndOpensTheListTheFirstTime() {
        NotifcallTestSupport.grantNotificationAccess();
        OrganizerSettingItem item = new OrganizerSettingItem();
        ToggleCardViewHolder holder = (ToggleCardViewHolder) item.createViewHolder(app);
        item.bindViewHolder(app, new CardItemModel(app, null), holder);
        assertFalse(holder.toggle.isChecked());

        holder.contentView.performClick();

        assertTrue(NotificationCounter.isOrganizerEnabled());
        assertEquals(BlockedNotificationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        holder.contentView.performClick();
        assertFalse(NotificationCounter.isOrganizerEnabled());
    }

    @Test
    public void pushSettingsOpenFromTheirSettingsRowAndWriteTheSwitches() {
        android.app.Activity settingsPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NotificationAccessSettingCard row = new NotificationAccessSettingCard();
        ToggleViewHolder holder = (ToggleViewHolder) row.createViewHolder(settingsPage);
        row.bindViewHolder(settingsPage, new CardItemModel(settingsPage, null), holder);
        holder.rootView.performClick();
        Intent opened = shadowOf(settingsPage).getNextStartedActivity();
        assertEquals(PushNotificationSettingsActivity.class.getName(), opened.getComponent().getClassName());

        PushNotificationSettingsActivity settings = Robolectric.buildActivity(PushNotificationSettingsActivity.class, opened).setup().get();
        assertTrue(CallAssistantManager.isNotificationBoostOpen(app));

        settings.findViewById(R.id.afv).performClick();

        assertFalse(CallAssistantManager.isNotificationBoostOpen(app));
        assertFalse(((android.support.v7.widget.SwitchCompat) settings.findViewById(R.id.afw)).isChecked());

        settings.findViewById(R.id.afr).performClick();
        settings.findViewById(R.id.ag5).performClick();
        assertFalse(CallAssistantManager.isNotificationAbnormalDataUsageOpen(app));
        assertFalse(CallAssistantManager.isNotificationFullScanOpen(app));
    }

    @Test
    public void launcherAsksForAccessThroughTheProxyAndOpensTheListOnceGranted() {
        OrganizerLauncher.launchOrganizer(null, "Test");
        assertTrue(NotificationCounter.isOrganizerEnabled());
        assertEquals(NotificationAccessProxyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NotifcallTestSupport.grantNotificationAccess();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !BlockedNotificationListActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("Test", opened.getStringExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME"));
    }
}
