/*
 * Switches a security engine's ability mode and walks the user through it with dialogs shown over
 * one Activity. startOpen shows a waiting dialog and asks ScanEvents for engine update info. On
 * success it switches to mode 2, turning progress callbacks into a progress dialog and completion
 * into a success message. startClose switches to mode 1 through CloseAbilityListener. Dialogs
 * shown along the way are passed to trackDialog so release can dismiss those still listed, and the
 * caller learns the outcome through ResultListener: the open flow reports true, the close flow
 * false.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新引擎处理类
 */
public final class AvtEngineUpdater {

    /**
     * Host Activity used to build every dialog and resolve every string; BaseDialogController
     * refuses to show a dialog once this Activity is finishing.
     */
    public Activity activity;
    /**
     * Called from the engine callbacks without a null check, so it must be set before startOpen or
     * startClose.
     */
    ResultListener listener;

    public interface ResultListener {
        void onResult(boolean result);
    }

    public AvtEngineUpdater(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Controllers registered through trackDialog, kept so release can dismiss them; it is a plain
     * ArrayList, so it should only be touched from the thread that shows the dialogs.
     */
    public List<BaseDialogController> dialogs = new ArrayList<>();

    /**
     * Switches the engine to the "Max" ability mode (2).
     */
    public void startOpen() {
        switchToAvtAbilityMode(this);
    }

    /**
     * Switches the engine back to the normal ability mode (1).
     */
    public void startClose() {
        ScanEvents.Holder.getInstance().switchToAbilityMode(1, new CloseAbilityListener(this));
    }

    /**
     * Dismisses each listed dialog, then empties the list; engine callbacks still pending after
     * this can show and track new dialogs.
     */
    public void release() {
        for (BaseDialogController dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    public void trackDialog(BaseDialogController dialog) {
        List<BaseDialogController> toBeDeleted = new ArrayList<>();
        for (BaseDialogController item : dialogs) {
            if (item.isShowing()) {
                toBeDeleted.add(item);
            }
        }
        dialogs.removeAll(toBeDeleted);
        // The contains check keeps one controller from being listed twice, so release dismisses it
        // once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    /**
     * Static and given the updater explicitly so RetryOnClickListener can rerun the whole open
     * flow, starting again from the update check.
     */
    static void switchToAvtAbilityMode(final AvtEngineUpdater updater) {
        Logger.log("AvtEngineUpdater", "switchToAvtAbilityMode");
        // A one-element array because the anonymous click listener can only capture a final local;
        // the button sets it and the update-check callback reads it later.
        final boolean[] dismiss = {false};
        final ConfirmDialog checkingUpdateDialog = new ConfirmDialog(updater.activity);
        // With cancel disabled, only the positive button can close this dialog before the check
        // ends.
        checkingUpdateDialog.disableCancel();
        checkingUpdateDialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss[0] = true;
                checkingUpdateDialog.dismiss();
            }
        };
        checkingUpdateDialog.show();
        updater.trackDialog(checkingUpdateDialog);

        ScanEvents.Holder.getInstance().checkEngineUpdateInfo(new ScanEvents.EngineInfoListener() {
            @Override
            public void onScanCompleted(HSSecurityEngineInfo info) {
                Logger.log("AvtEngineUpdater", "checkEngineUpdateInfo onScanCompleted");
                // The waiting dialog is closed first on both outcomes of the check, before any
                // later dialog appears.
                checkingUpdateDialog.dismiss();
                // 取消升级
                if (dismiss[0]) {
                    // The update check itself is not stopped by the button; its result is just
                    // ignored here, so no mode switch and no result are reported.
                    return;
                }
                // Dialog and cancel state live in this anonymous listener, so each switch,
                // including a retry, starts with fresh state.
                ScanEvents.Holder.getInstance().switchToAbilityMode(2, new ScanEvents.AbilityListener() {
                    ProgressDialog progressDialog;
                    boolean canceled;
                    LoadingDialog loadingDialog;

                    @Override
                    public void onProgressUpdated(int progress) {
                        Logger.log("AvtEngineUpdater", "checkEngineUpdateInfo onScanCompleted switchToAbilityMode: progress=" + progress);
                        if (canceled) {
                            return;
                        }
                        // Created lazily on the first progress callback; if completion or failure
                        // arrives without any progress, it stays null, hence the null checks
                        // there.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(updater.activity, updater.activity.getString(R.string.a46));
                            progressDialog.disableCancel();
                            // Cancelling swaps the progress dialog for a loading dialog and asks
                            // the engine to stop; the final outcome still arrives through
                            // onScanCompleted or onFailed below.
                            progressDialog.cancelListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    canceled = true;
                                    progressDialog.dismiss();
                                    loadingDialog = new LoadingDialog(updater.activity);
                                    loadingDialog.disableCancel();
                                    loadingDialog.show();
                                    updater.trackDialog(loadingDialog);
                                    ScanEvents.Holder.getInstance().cancelAbilityMode();
                                }
                            };
                            progressDialog.disableCancel();
                            progressDialog.show();
                            updater.trackDialog(progressDialog);
                        }
                        // The bar's maximum is 100, so a progress of 40 fills 40 of 100 steps and
                        // is also formatted into the a4g message.
                        progressDialog.setMessage(updater.activity.getString(R.string.a4g, progress));
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onScanCompleted(HSSecurityEngineInfo info) {
                        Logger.log("AvtEngineUpdater", "checkEngineUpdateInfo onScanCompleted switchToAbilityMode onScanCompleted");
                        // After a cancel the loading dialog is closed, a toast is shown and true
                        // is reported right away, with no success dialog.
                        if (canceled) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.makeText(updater.activity.getApplicationContext(), updater.activity.getString(R.string.a4e), Toast.LENGTH_LONG)
                                    .show();
                            updater.listener.onResult(true);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Negative text is null, so this is a single-button dialog; true is
                            // reported only when the user taps that button.
                            final MessageDialog successDialog = new MessageDialog(updater.activity,
                                    updater.activity.getString(R.string.a4o),
                                    updater.activity.getString(R.string.a4n, info.b),
                                    updater.activity.getString(R.string.um), null);
                            successDialog.disableCancel();
                            successDialog.positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    successDialog.dismiss();
                                    ToastUtils.makeText(updater.activity.getApplicationContext(), updater.activity.getString(R.string.a4m, updater.activity.getString(R.string.a50)), Toast.LENGTH_LONG)
                                            .show();
                                    updater.listener.onResult(true);
                                }
                            };
                            successDialog.show();
                            updater.trackDialog(successDialog);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger.log("AvtEngineUpdater", "checkEngineUpdateInfo onScanCompleted switchToAbilityMode onFailed: code = " + errorCode + ", msg = " + errorMsg);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Error code 1 closes the dialogs and shows nothing more, reporting no
                        // result; any other code offers retry or dismiss.
                        if (errorCode != 1) {
                            final MessageDialog errorDialog = new MessageDialog(updater.activity,
                                    updater.activity.getString(R.string.a43),
                                    updater.activity.getString(R.string.a41),
                                    updater.activity.getString(R.string.a42),
                                    updater.activity.getString(R.string.eu));
                            // Retry reruns the full flow through switchToAvtAbilityMode; dismiss
                            // just closes the dialog and reports no result.
                            errorDialog.positiveListener = new RetryOnClickListener(updater, errorDialog);
                            errorDialog.negativeListener = new DismissOnClickListener(updater, errorDialog);
                            errorDialog.disableCancel();
                            errorDialog.show();
                            updater.trackDialog(errorDialog);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.log("AvtEngineUpdater", "checkEngineUpdateInfo onFailed: code = " + errorCode + ", msg = " + errorMsg);
                checkingUpdateDialog.dismiss();
                // As with the mode switch, error code 1 ends the flow with no dialog and no
                // result.
                if (errorCode == 1) {
                    return;
                }
                final MessageDialog errorDialog = new MessageDialog(updater.activity,
                        updater.activity.getString(R.string.a4_),
                        updater.activity.getString(R.string.a49),
                        updater.activity.getString(R.string.um), null);
                // This dialog keeps its default cancelability and offers only dismissal; the
                // listener is not called on this path.
                errorDialog.positiveListener = new DismissOnClickListener(updater, errorDialog);
                errorDialog.show();
                updater.trackDialog(errorDialog);
            }
        });
    }
}
