package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The call blocker. It watches the call state once the phone permissions are granted (at start, or
 * when "CALL_PERMISSION_RECEIVER_ACTION" says they were) and hangs up on a ringing call that the
 * lists and switches of the blacklist screen block, recording it in CallBlockLists.
 */
public final class CallAssistantInitializer {
    private static PhoneStateListener listener;

    private CallAssistantInitializer() {
    }

    public static void start() {
        Context context = AppContext.getContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listen();
            }
        };
        IntentFilter filter = new IntentFilter("CALL_PERMISSION_RECEIVER_ACTION");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        listen();
    }

    static synchronized void listen() {
        if (listener != null || !PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)) {
            return;
        }
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String number) {
                if (state == TelephonyManager.CALL_STATE_RINGING && shouldBlock(number)) {
                    endCall();
                    CallBlockLists.addBlockedCall(TextUtils.isEmpty(number) ? "" : number);
                    Logger.d("CallAssistantInitializer", "blocked a call from " + number);
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * White-listed numbers always ring. Otherwise a call is blocked when all calls are, when it has
     * no number and private numbers are, when it is on the black list, or when it is not a contact
     * and unknown numbers are.
     */
    static boolean shouldBlock(String number) {
        if (!TextUtils.isEmpty(number)) {
            for (String white : CallBlockLists.getWhiteList()) {
                if (PhoneNumberUtils.compare(white, number)) {
                    return false;
                }
            }
        }
        if (CallBlockLists.CallPrefs.getBoolean("PREF_KEY_BLOCK_ALL_NUMBERS")) {
            return true;
        }
        if (TextUtils.isEmpty(number)) {
            return CallBlockLists.CallPrefs.getBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS");
        }
        for (String black : CallBlockLists.getBlackList()) {
            if (PhoneNumberUtils.compare(black, number)) {
                return true;
            }
        }
        if (CallBlockLists.CallPrefs.getBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS")) {
            for (ContactUtils.ContactInfo contact : ContactUtils.getContacts()) {
                if (PhoneNumberUtils.compare(contact.number, number)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static void endCall() {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                ((TelecomManager) AppContext.getContext().getSystemService(Context.TELECOM_SERVICE)).endCall();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(telephonyManager);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            Logger.log("CallAssistantInitializer", "endCall failed: " + e);
        }
    }
}
