package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = OptimizerApplication.class)
public class NotifcallCallScreensTest {
    private final Application app = (Application) AppContext.getContext();

    @Test
    public void blacklistScreenShowsANumberAndRemovesIt() throws Exception {
        CallBlockLists.addToBlackList(Arrays.asList("5550100"));
        ToolbarActivity2 home = Robolectric.buildActivity(ToolbarActivity2.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.u6);
        // Blocking settings and its four rows, the blacklist and its number, the ad row.
        NotifcallTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);

        RecyclerView.ViewHolder number = NotifcallTestSupport.row(list, 6);
        number.itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nn).performClick();

        assertTrue(CallBlockLists.getBlackList().isEmpty());
    }

    @Test
    public void permissionFlowAsksForPhoneThenContactsThenOpensTheBlacklist() {
        Intent fromSideBar = new Intent(app, CallAssistantPermissionActivity.class).putExtra("EXTRA_FROM_SIDE_BAR", true);
        CallAssistantPermissionActivity guide = Robolectric.buildActivity(CallAssistantPermissionActivity.class, fromSideBar).setup().get();
        ShadowActivity shadow = shadowOf(guide);

        guide.findViewById(R.id.a5g).performClick();
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        guide.onRequestPermissionsResult(1, PermissionManager.phonePermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        guide.onRequestPermissionsResult(3, PermissionManager.contactsPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(ToolbarActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(CallAssistantManager.isCallReminderOpen(app));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void denyingThenGrantingInSettingsAlsoEndsOnTheBlacklist() {
        Intent fromSideBar = new Intent(app, CallAssistantPermissionActivity.class).putExtra("EXTRA_FROM_SIDE_BAR", true);
        ActivityController<CallAssistantPermissionActivity> controller = Robolectric.buildActivity(CallAssistantPermissionActivity.class, fromSideBar).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        controller.get().findViewById(R.id.a5g).performClick();

        controller.get().onRequestPermissionsResult(1, PermissionManager.phonePermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.newIntent(shadow.getNextStartedActivity());
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);

        controller.get().onRequestPermissionsResult(3, PermissionManager.contactsPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.newIntent(shadow.getNextStartedActivity());

        assertEquals(ToolbarActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(CallAssistantManager.isCallReminderOpen(app));
    }

    @Test
    public void reminderRowsShowOnlyWithThePermissionsAndSwitchTheCallReminder() {
        RecyclerView empty = Robolectric.buildActivity(CallAssistantSettingsActivity.class).setup().get()
                .findViewById(R.id.call_assistant_settings_list);
        assertEquals(0, empty.getAdapter().getItemCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        RecyclerView rows = Robolectric.buildActivity(CallAssistantSettingsActivity.class).setup().get()
                .findViewById(R.id.call_assistant_settings_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        NotifcallTestSupport.row(rows, 0).itemView.performClick();

        assertTrue(CallAssistantManager.isCallReminderOpen(app));
        assertFalse(CallAssistantManager.isBlockerReminderOpen(app));
    }
}
