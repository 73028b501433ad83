/*
 * Shows a tip dialog asking the user to grant usage access, then starts the settings flow.
 * showTipDialog does nothing unless PermissionManager says the usage-stats setting is needed. It
 * inflates R.layout.ei, whose ripple button dismisses the dialog, opens settings and runs the
 * optional runnable, and it picks the texts by AppSettingsLauncher.isSpecialCase.
 * startUsageAccessFlow builds the hint text, and startSettingsFlow opens usage-access settings and
 * then shows the hint with tip type 1001.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.RippleButton;

public final class UsageAccessDialogHelper {
    public static volatile UsageAccessDialogHelper instance;

    public final void showTipDialog(final ToolbarActivity activity, final Runnable runnable) {
        if (PermissionManager.needsUsageStatsSetting()) {
            // The view is inflated with the app context, while the dialog is built on the
            // activity.
            final View view = View.inflate(AppContext.getContext(), R.layout.ei, null);
            final Dialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            final RippleButton rippleButton = (RippleButton) view.findViewById(R.id.os);
            // sans-serif-medium is used from Lollipop (API 21); earlier versions fall back to
            // plain sans-serif.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rippleButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                rippleButton.setTypeface(Typeface.SANS_SERIF);
            }
            rippleButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    // Dismiss first, then open settings, then run the optional runnable; a null
                    // runnable is skipped.
                    dialog.dismiss();
                    UsageAccessDialogHelper.startUsageAccessFlow(activity);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            rippleButton.setRepeatCount(2);
            rippleButton.startRipple();
            final boolean inSpecialCase = AppSettingsLauncher.isSpecialCase();
            ((TextView) view.findViewById(R.id.ot)).setText(activity.getResources().getString(inSpecialCase ? R.string.ks : R.string.kv));
            ((TextView) view.findViewById(R.id.or)).setText(activity.getResources().getString(inSpecialCase ? R.string.kr : R.string.kt, AppContext.getContext().getResources().getString(R.string.by)));
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(final DialogInterface dialogInterface, final int n, final KeyEvent keyEvent) {
                    // Back also finishes the host activity. Returning false lets the dialog still
                    // handle Back itself.
                    if (n == KeyEvent.KEYCODE_BACK) {
                        activity.finish();
                    }
                    return false;
                }
            });
            // Touching outside does not close the dialog, so only the button or Back closes it.
            dialog.setCanceledOnTouchOutside(false);
            activity.showDialog(dialog);
        }

    }

    public static void startUsageAccessFlow(Activity activity) {
        String text = AppContext.getContext().getString(R.string.v4, AppContext.getContext().getString(R.string.by));
        startSettingsFlow(activity, text);
    }

    private static void startSettingsFlow(Activity activity, String message) {
        AppSettingsLauncher.notePackageLaunchForUsage("com.android.settings");

        PermissionManager.openUsageAccessSettings(activity);

        // Tip type 1001 makes PermissionHintActivity show a PermissionHintView with the message
        // unchanged.
        FloatWindowManager.getInstance().showHint(AppContext.getContext(), message, 1001);
    }

}
