package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifcallCallAssistantTest {
    private final Context context = AppContext.getContext();

    @Before
    public void startBlocker() throws Exception {
        Field listener = CallAssistantInitializer.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(null, null);
    }

    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    @Test
    public void ringingBlacklistedNumberIsBlockedOnceThePermissionsAreGranted() {
        CallBlockLists.addToBlackList(Arrays.asList("+1 555 0100"));
        CallAssistantInitializer.start();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        assertNull(shadowOf(telephony).getListener());

        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        context.sendBroadcast(new Intent("CALL_PERMISSION_RECEIVER_ACTION").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        ring("+15550100");
        ring("+1 555 0199");

        List<ContactUtils.BlockedCall> blocked = CallBlockLists.getBlockedCalls();
        assertEquals(1, blocked.size());
        assertEquals("+15550100", blocked.get(0).number);
    }

    @Test
    public void whiteListedNumberRingsEvenWhenAllCallsAreBlocked() {
        CallBlockLists.CallPrefs.putBoolean("PREF_KEY_BLOCK_ALL_NUMBERS", true);
        CallBlockLists.addToWhiteList(Arrays.asList("5550123"));

        assertTrue(CallAssistantInitializer.shouldBlock("5550999"));
        assertEquals(false, CallAssistantInitializer.shouldBlock("555-0123"));
    }

    @Test
    public void spamCallProviderKeepsOneRowPerNumber() {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".callassistant/SpamCallInfo");
        ContentValues values = new ContentValues();
        values.put("tel_num", "5550100");
        values.put("is_spam", "true");
        values.put("mark_spam_count", 1);
        context.getContentResolver().insert(uri, values);
        values.put("mark_spam_count", 4);
        context.getContentResolver().insert(uri, values);

        Cursor cursor = context.getContentResolver().query(uri, null, "tel_num=?", new String[]{"5550100"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("mark_spam_count")));
        cursor.close();
        assertEquals(1, context.getContentResolver().delete(uri, "tel_num=?", new String[]{"5550100"}));
    }

    @Test
    public void phoneCallReceiverLogsRingingCalls() {
        AppContext.debug = true;
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        ShadowLooper.idleMainLooper();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdEventTracker");
        assertEquals("In_Coming_Call_Event", logs.get(0).msg);
        assertEquals("Phone_Call", logs.get(1).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    @Test
    public void dangerCardIsOfferedOnceADay() {
        shadowOf(context.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        CallAssistantCardFactory card = new CallAssistantCardFactory();

        assertTrue(card.isApplicable());
        assertEquals(false, card.isApplicable());
        assertEquals(1, CallBlockLists.prefs.getInt("PREF_KEY_CALL_DANGER_ITEM_SHOWED_NUM"));
    }
}
