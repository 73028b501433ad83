/*
 * Guides the user through two permission steps, first enabling the app's accessibility service and
 * then granting float-window permission, and polls until each step is granted. showGuide picks
 * dialog texts by the code `necessary` (1 or 2). showPermissionDialog then builds an
 * AccessibilityGuideDialog whose confirm button, through PermissionDialogCallback, calls
 * waitForAccessibility or waitForUsageAccess. Those methods open the matching settings screen,
 * show a hint through FloatWindowManager, and post a message to a main-looper handler that
 * rechecks every 2 seconds until a removal message, posted 3 minutes later, drops the pending
 * checks. The code is kept as a string in triggerType, which the handler, the dialog callback and
 * analytics all read: code 1 returns the user to BatterySaverDetailActivity and code 2 to
 * CpuOptimizeActivity once a permission arrives.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AccessibilityPermissionManager {
    /**
     * Current code as a string, "1" or "2" when it comes from showGuide. Each showPermissionDialog
     * or wait call overwrites it, and the handler reads it to pick analytics labels and the screen
     * to return to.
     */
    String triggerType = "";
    /**
     * Assigned only by init(), not created on first use; callers must run init() before reading
     * it.
     */
    public static volatile AccessibilityPermissionManager instance;
    /**
     * Bound to the main looper so dialog and activity calls run on the UI thread. Each polling
     * message carries the success Runnable in msg.obj and reposts itself with that same Runnable
     * until the check passes.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Once accessibility is on, the handler logs the event, removes the floating view
                // and brings the feature screen back. It then either finishes the flow (overlay
                // already allowed) or moves the dialog to its second step.
                case WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY:
                    final Runnable callbackAccessibility = (Runnable) msg.obj;
                    if (PermissionManager.isAccessibilityServiceEnabled()) {
                        if (triggerType != null && triggerType.length() > 0) {
                            AnalyticsReporter.logEventWithParams("Accessibility_Enabled", "From", triggerType);
                        }
                        if (1 == Integer.valueOf(triggerType)) {
                            Analytics.logEvent("Accessibility_Successful", "From", "Battery");
                        }
                        if (2 == Integer.valueOf(triggerType)) {
                            Analytics.logEvent("Accessibility_Successful", "From", "CPU");
                        }
                        FloatWindowManager.getInstance().removeFloatWindow();
                        Intent intent = null;
                        // Only "1" and "2" map to a screen; any other code leaves intent null, and
                        // no activity starts.
                        if ("2".equals(triggerType)) {
                            intent = new Intent(AppContext.getContext(), CpuOptimizeActivity.class);
                        }
                        if ("1".equals(triggerType)) {
                            intent = new Intent(AppContext.getContext(), BatterySaverDetailActivity.class);
                        }
                        if (intent != null) {
                            // CLEAR_TOP with SINGLE_TOP brings an existing instance forward
                            // instead of stacking a new one. The start goes through the app
                            // context, not an activity, so it needs NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                        }
                        // The dialog's dismiss listener sets this field to null, so if the user
                        // closed the dialog meanwhile, neither the callback nor the second step
                        // runs.
                        if (dialog != null) {
                            PermissionUtils.getInstance();
                            if (PermissionUtils.hasFloatWindowPermission(AppContext.getContext())) {
                                dialog.dismiss();
                                callbackAccessibility.run();
                            } else {
                                // With overlay permission still missing, the dialog stays open on
                                // its second step, so the next confirm tap leads to
                                // waitForUsageAccess.
                                dialog.showSecondStep();
                            }
                        }
                    } else {
                        // Recheck with a fresh Message holding the same callback 2000 ms later;
                        // the chain ends only on success or when HANDLER_REMOVE_MESSAGE clears the
                        // queue.
                        Message message = Message.obtain();
                        message.what = WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY;
                        message.obj = callbackAccessibility;
                        sendMessageDelayed(message, HANDLER_TIME_SPAN);
                    }
                    break;
                // This branch polls float-window permission, not usage access, and otherwise
                // mirrors the accessibility branch without a second step.
                case WHAT_WHILE_MESSAGE_FOR_USAGE:
                    final Runnable callbackUsage = (Runnable) msg.obj;
                    PermissionUtils.getInstance();
                    if (PermissionUtils.hasFloatWindowPermission(OptimizerApplication.getContext())) {
                        FloatWindowManager.getInstance().removeFloatWindow();
                        if (1 == Integer.valueOf(triggerType)) {
                            Analytics.logEvent("FloatWindow_Access_Successful", "From", "Battery");
                        }
                        if (2 == Integer.valueOf(triggerType)) {
                            Analytics.logEvent("FloatWindow_Access_Successful", "From", "CPU");
                        }
                        Intent intent = null;
                        if ("2".equals(triggerType)) {
                            intent = new Intent(AppContext.getContext(), CpuOptimizeActivity.class);
                        }
                        if ("1".equals(triggerType)) {
                            intent = new Intent(AppContext.getContext(), BatterySaverDetailActivity.class);
                        }
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                        }
                        // The callback runs only while the dialog still exists; a dismissed dialog
                        // means the permission is detected but callbackUsage is skipped.
                        if (dialog != null) {
                            dialog.dismiss();
                            callbackUsage.run();
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = WHAT_WHILE_MESSAGE_FOR_USAGE;
                        message.obj = callbackUsage;
                        sendMessageDelayed(message, HANDLER_TIME_SPAN);
                    }
                    break;
                // Posted HANDLER_BEYOND_TIME after a wait starts, this drops pending polls of both
                // kinds, so checking stops after 180000 ms if permission never comes. Polls run on
                // the same thread, so none can repost after this runs.
                case HANDLER_REMOVE_MESSAGE:
                    removeMessages(WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY);
                    removeMessages(WHAT_WHILE_MESSAGE_FOR_USAGE);
                    break;
            }
        }
    };
    /**
     * The guide dialog currently shown, or null. It is replaced by each showPermissionDialog and
     * cleared by its dismiss listener and by PermissionDialogCallback.
     */
    AccessibilityGuideDialog dialog;

    private AccessibilityPermissionManager() {
    }

    public static void init() {
        instance = new AccessibilityPermissionManager();
    }

    /**
     * Poll interval is 2000 ms; the cutoff is 3 * 60 * 1000 = 180000 ms. The three codes that
     * follow are the handler's message `what` values.
     */
    private static final int HANDLER_TIME_SPAN = 2000;
    private static final int HANDLER_BEYOND_TIME = 3 * 60 * 1000;
    private static final int WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY = 300;
    private static final int WHAT_WHILE_MESSAGE_FOR_USAGE = 301;
    private static final int HANDLER_REMOVE_MESSAGE = 302;

    /**
     * Counts an attempt to ask for the given permission.
     * @return true while the number of attempts is at most three
     */
    public static boolean countPermissionAttempt(final String permission) {
        // Counter lives under "PREF_KEY_PERMISSION_" + permission in the "optimizer_permission"
        // store. Trace: stored 0 → 1, true; 2 → 3, true; 3 → 4, false; at 4 nothing is written and
        // it returns false. So the first three calls return true.
        final PreferenceStore prf = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_permission");
        final int countMax = 3;
        final String key = "PREF_KEY_PERMISSION_" + permission;
        int count = prf.getInt(key, 0);
        if (count <= countMax) {
            prf.putInt(key, count + 1);
        }
        return count + 1 <= countMax;
    }

    /**
     * show Dialog before jump
     */
    public final void showGuide(final ToolbarActivity activity, Runnable callbackAccessibility, Runnable callbackUsage, int necessary) {
        // Code 1 uses strings ai and aj plus a bold by; code 2 uses ak and al formatted with by.
        // Any other value shows no dialog.
        if (necessary == 1) {
            showGuideText(activity, callbackAccessibility, callbackUsage, activity.getString(R.string.a8), activity.getString(R.string.ai), activity.getString(R.string.aj) + "<b>" + activity.getString(R.string.by) + "</b>", String.valueOf(necessary));
        }
        if (necessary == 2) {
            showGuideText(activity, callbackAccessibility, callbackUsage, activity.getString(R.string.a8), activity.getString(R.string.ak), activity.getString(R.string.al, activity.getString(R.string.by)), String.valueOf(necessary));
        }

    }

    /**
     * start to show String Guide
     */
    private void showGuideText(final ToolbarActivity activity, Runnable callbackAccessibility, Runnable callbackUsage, String title, String message, String appname, String necessary) {
        routeGuideDialog(activity, callbackAccessibility, callbackUsage, title, message, appname, necessary);
    }


    /**
     * guide for all versions
     */

    private void routeGuideDialog(ToolbarActivity activity, Runnable callbackAccessibility, Runnable callbackUsage, String title, String message, String appname, String necessary) {
        showPermissionDialog(activity, callbackAccessibility, callbackUsage, title, message, appname, necessary);
    }

    private void showPermissionDialog(final Activity activity, Runnable callbackAccessibility, Runnable callbackUsage, String title, String message, String appname, String necessary) {
        // Set before the dialog is built so the callback, handler and the view-logging below all
        // see this code.
        triggerType = necessary;
        // Close any earlier dialog so at most one guide dialog is open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AccessibilityGuideDialog(activity, title, message, Integer.valueOf(necessary));
        // Both waits started from onConfirm receive callbackAccessibility, while onCancel runs
        // callbackUsage.
        dialog.actionListener = new PermissionDialogCallback(this, necessary, activity, callbackAccessibility, appname, callbackUsage);
        // Clearing the field here lets the handler and the callback tell that the user already
        // closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AccessibilityPermissionManager.this.dialog = null;
            }
        });
        AnalyticsReporter.logEventWithParams("Accessibility_Alert_Viewed", "From", triggerType);

        // The dialog is shown only through a ToolbarActivity; showGuide always passes one.
        if (activity instanceof ToolbarActivity) {
            ((ToolbarActivity) activity).showDialog(dialog);
        }
    }

    /**
     * Open Accessibility settings and wait until the service is enabled
     */

    public final void waitForAccessibility(Context activity, Runnable callbackUsage, String appname, String necessary) {
        // Records the settings launch, opens accessibility settings, resets pending accessibility
        // polls and the timeout, then schedules the first check in 2 s and the cutoff in 3 min.
        // Tip type 1003 makes PermissionHintActivity show a PermissionHintView.
        triggerType = necessary;
        AppSettingsLauncher.notePackageLaunch("com.android.settings");
        PermissionManager.openAccessibilitySettings(activity);
        // Clearing first means repeated taps leave a single poll chain and push the 3-minute
        // cutoff forward.
        handler.removeMessages(WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY);
        handler.removeMessages(HANDLER_REMOVE_MESSAGE);
        Message message = Message.obtain(); //accessibility
        message.what = WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY;
        message.obj = callbackUsage;
        handler.sendMessageDelayed(message, HANDLER_TIME_SPAN);
        handler.sendEmptyMessageDelayed(HANDLER_REMOVE_MESSAGE, HANDLER_BEYOND_TIME);
        FloatWindowManager.getInstance().showHint(AppContext.getContext(), appname, 1003);
    }

    /**
     * Request the float window permission and wait until it is granted
     */

    public final void waitForUsageAccess(Context activity, Runnable callbackUsage, String necessary) {
        // The context must be an Activity because of the cast below. Both poll kinds and the
        // timeout are cleared, so only this chain remains. Tip type 1005 shows an
        // AnimatedBoostView that closes itself after 5 s.
        triggerType = necessary;
        PermissionUtils.getInstance();
        PermissionUtils.requestFloatWindowPermission((Activity) activity);
        handler.removeMessages(WHAT_WHILE_MESSAGE_FOR_ACCESSIBILITY);
        handler.removeMessages(WHAT_WHILE_MESSAGE_FOR_USAGE);
        handler.removeMessages(HANDLER_REMOVE_MESSAGE);
        Message message = Message.obtain();
        message.what = WHAT_WHILE_MESSAGE_FOR_USAGE;
        message.obj = callbackUsage;
        handler.sendMessageDelayed(message, HANDLER_TIME_SPAN);
        handler.sendEmptyMessageDelayed(HANDLER_REMOVE_MESSAGE, HANDLER_BEYOND_TIME);
        FloatWindowManager.getInstance().showHint(activity, activity.getString(R.string.an, activity.getString(R.string.by)), 1005);
    }
}
