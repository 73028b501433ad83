/*
 * Shows the lock verification screen each time the activity starts. onStart returns early when
 * this screen's lock is off, when the current session id already matches the static
 * lastVerifiedId, when the app lock setting is off, or when
 * PermissionManager.needsUsageStatsSetting() is true. Otherwise it either uses up skipNextCheck or
 * launches AppLockVerifyActivity for request code 6635. onActivityResult finishes the round trip:
 * RESULT_OK records the session as verified and RESULT_CANCELED finishes the activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

@SuppressLint("Registered")
public class AppLockActivity extends PasswordGateActivity {
    /**
     * Static, so one verification covers every instance of this class and its subclasses until
     * SessionMonitor reports a different session id.
     */
    private static int lastVerifiedId = -1;

    public static void setLastVerifiedId(int lastVerifiedId) {
        AppLockActivity.lastVerifiedId = lastVerifiedId;
    }

    protected boolean inForeground;
    protected boolean skipNextCheck;
    protected boolean awaitingResult;
    protected boolean lockEnabled = true;

    @Override
    public void onStart() {
        super.onStart();
        inForeground = true;
        if (!lockEnabled || SessionMonitor.getSessionId() == lastVerifiedId
                || !AppSettingsLauncher.isAppLockEnabled() || PermissionManager.needsUsageStatsSetting()) {
            return;
        }
        // This bypass works once: it is cleared here, and the session is marked verified without
        // showing the verify screen.
        if (skipNextCheck) {
            skipNextCheck = false;
            lastVerifiedId = SessionMonitor.getSessionId();
        } else {

            Intent passwordVerifyIntent = new Intent(this, AppLockVerifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getBooleanExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", false)) {
                passwordVerifyIntent.putExtra("INTENT_EXTRA_LAUNCH_FROM_FLOAT_WINDOW", true);
            }
            if (getIntent().getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false)) {
                passwordVerifyIntent.putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true);
            }
            startActivityForResult(passwordVerifyIntent, 6635);
            awaitingResult = true;
            AnalyticsReporter.logEvent("AppLock_PageUnlock_OnMAX_Viewed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code changes nothing, so the next onStart prompts again while the
        // session id still differs.
        if (requestCode == 6635) {
            if (resultCode == Activity.RESULT_OK) {
                lastVerifiedId = SessionMonitor.getSessionId();
                awaitingResult = false;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        inForeground = false;
        awaitingResult = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
