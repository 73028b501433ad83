/*
 * Starts a system Settings screen through a short-lived activity of its own, so the Settings
 * screen can be opened from a non-activity context with no animation and kept out of recents. Each
 * static launch method wraps the real Settings intent as a parcelable extra inside an intent that
 * targets this class. handleIntent unwraps that extra, resolves it to one explicit component
 * outside this app, starts it and finishes this activity. A delayed finish is also posted on a
 * Handler; onPause cancels it and onResume posts it again. launchFinishActivity reuses the same
 * entry path with a special action to close an instance that is still running.
 */
package com.tormerio.device.clean.accessibility.task;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.BaseActivity;

public class SettingLaunchpad extends BaseActivity {

    /**
     * Launch an Android system Activity with self closing behavior.
     *
     * @param packageName Target App package name.
     */
    public static void launchAppDetailSettings(String packageName) {
        // NEW_TASK is needed because the application context is not an activity; CLEAR_TASK and
        // CLEAR_TOP replace any launchpad already on the stack.
        Intent launchIntent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Uri packageURI = Uri.fromParts("package", packageName, null);
        Intent actionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        actionIntent.setData(packageURI);
        // These flags go on the inner intent, so the Settings screen itself also stays out of
        // history and recents and opens without animation.
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        actionIntent.setPackage("com.android.settings");
        // The real target travels as an extra and is only started once handleIntent has checked
        // it.
        launchIntent.putExtra(EXTRA_ACTION_INTENT, actionIntent);

        AppContext.getContext().startActivity(launchIntent);
    }

    /**
     * Launch an Android system Activity with self closing behavior.
     */
    public static void launchStorageSettings() {
        Intent launchIntent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent actionIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        actionIntent.setPackage("com.android.settings");
        launchIntent.putExtra(EXTRA_ACTION_INTENT, actionIntent);

        AppContext.getContext().startActivity(launchIntent);
    }

    /**
     * Launch an Android system Activity with self closing behavior.
     */
    public static void launchAccessibilitySettings() {
        Intent launchIntent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        // Unlike the other launchers, this one leaves out CLEAR_TOP and CLEAR_TASK, so an existing
        // launchpad task is not cleared first.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Intent actionIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The timeout extra is put on the inner intent, while handleIntent reads it from the outer
        // launch intent.
        actionIntent.putExtra(EXTRA_ACTION_TIMEOUT_IN_SECOND, 30);
        launchIntent.putExtra(EXTRA_ACTION_INTENT, actionIntent);

        AppContext.getContext().startActivity(launchIntent);
    }

    /**
     * Ask a running launchpad to close itself.
     */
    public static void launchFinishActivity() {
        Intent launchIntent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Handled at the top of handleIntent, which finishes the activity before any extra is
        // read.
        launchIntent.setAction(ACTION_FINISH_ACTIVITY);
        AppContext.getContext().startActivity(launchIntent);
    }


    private static final String ACTION_FINISH_ACTIVITY = "ACTION_FINISH_ACTIVITY";
    private static final String EXTRA_ACTION_INTENT = "EXTRA_ACTION_INTENT";
    private static final String EXTRA_ACTION_TIMEOUT_IN_SECOND = "EXTRA_ACTION_TIMEOUT_IN_SECOND";

    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so
     * finishRunnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Default finish delay in seconds, used until a launch intent provides a value.
     */
    private long timeoutSeconds = 3;
    /**
     * Holds the intent last checked by prepareExternalActivity, or null when none passed.
     */
    private Intent actionIntent;
    /**
     * Kept in a field so the same instance can be both posted and removed by removeCallbacks.
     */
    private final Runnable finishRunnable = new FinishRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(finishRunnable);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While another activity covers this one, the delayed finish is cancelled.
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The consumed intent is dropped, so later reads of getIntent() do not see an already
        // handled request.
        setIntent(null);
        handler.removeCallbacks(finishRunnable);
        // Each resume starts a full new delay, for example 3 × 1000 = 3000 ms with the default
        // timeout.
        handler.postDelayed(finishRunnable, timeoutSeconds * 1000L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored before handling so getIntent() reflects the newest request while it is processed.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            if (ACTION_FINISH_ACTIVITY.equals(intent.getAction())) {
                finish();
                return;
            }
            // A launch intent with no nested intent returns here, and the finally block still
            // closes the activity.
            actionIntent = intent.getParcelableExtra(EXTRA_ACTION_INTENT);
            if (actionIntent == null) {
                return;
            }
            // If the nested intent cannot be resolved or resolves to this app, it is cleared and
            // nothing is started.
            if (!prepareExternalActivity(actionIntent)) {
                actionIntent = null;
                return;
            }
            // A missing extra leaves timeoutSeconds at its current value.
            timeoutSeconds = intent.getLongExtra(EXTRA_ACTION_TIMEOUT_IN_SECOND, timeoutSeconds);
            // Any earlier delayed finish is replaced, so only one is pending at a time.
            handler.removeCallbacks(finishRunnable);
            handler.postDelayed(finishRunnable, timeoutSeconds * 1000L);
            try {
                startActivity(actionIntent);
                overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException | SecurityException | NullPointerException ignored) {
            }
        } finally {
            overridePendingTransition(0, 0);
            finish();
        }
    }

    private boolean prepareExternalActivity(Intent intent) {
        // Grant flags are removed so the forwarded intent cannot give the target any URI read or
        // write access held by this app.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Resolution picks the single activity that would handle the intent; null means none
        // exists.
        ComponentName target = intent.resolveActivity(getPackageManager());
        // Targets inside this app are refused so the launchpad cannot be used to open this app's
        // own activities.
        if (target == null || getPackageName().equals(target.getPackageName())) {
            return false;
        }
        // The selector is cleared and the resolved component set, so the activity started is
        // exactly the one checked above.
        intent.setSelector(null);
        intent.setComponent(target);
        return true;
    }

    /**
     * A static nested class holding an explicit reference rather than an anonymous inner class;
     * removeCallbacks in onPause and onDestroy stops it from outliving the activity.
     */
    private static final class FinishRunnable implements Runnable {
        private final SettingLaunchpad activity;

        private FinishRunnable(SettingLaunchpad activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.finish();
        }
    }
}
