/*
 * Starts SecurityScanActivity from any kind of context.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;

import com.bridazo.test.module.security.SecurityScanActivity;

public final class SecurityScanLauncher {
    public static void launch(Context context) {
        Intent intent = new Intent(context, SecurityScanActivity.class);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance in the task: activities above it are cleared and the intent is
        // delivered to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
