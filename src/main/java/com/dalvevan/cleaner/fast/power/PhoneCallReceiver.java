/*
 * Logs call events from broadcasts. The outgoing-call action logs an outgoing event plus a general
 * phone-call event. Any other broadcast is checked for the ringing phone state, which logs an
 * incoming event plus the general one.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing calls arrive as NEW_OUTGOING_CALL, incoming ones as a ringing phone state change.
        if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) {
            AdEventTracker.logEvent("Out_Going_Call_Event");
            AdEventTracker.logEvent("Phone_Call");
        } else {
            // The comparison is made on the constant, so a missing extra (null) just yields false.
            // Idle and off-hook states log nothing.
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(stateStr)) {
                AdEventTracker.logEvent("In_Coming_Call_Event");
                AdEventTracker.logEvent("Phone_Call");
            }

        }
    }

}
