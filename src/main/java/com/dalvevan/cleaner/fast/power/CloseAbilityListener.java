/*
 * Receives the engine's callbacks while startClose switches the ability mode back, following the
 * same pattern as the open flow's listener. Progress drives a lazily created ProgressDialog with a
 * cancel button; cancel swaps it for a LoadingDialog and asks the engine to stop. Completion or
 * failure then clears those dialogs. The canceled flag and dialog fields are never reset, so each
 * instance serves one switch.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

/**
 * 关闭引擎能力模式时的进度与结果回调
 */
public final class CloseAbilityListener implements ScanEvents.AbilityListener {
    ProgressDialog progressDialog;
    boolean canceled;
    LoadingDialog loadingDialog;

    final AvtEngineUpdater updater;

    public CloseAbilityListener(AvtEngineUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onProgressUpdated(int progress) {
        Logger.log("AvtEngineUpdater", "startClose switchToAbilityMode onProgressUpdated: progress=" + progress);
        if (canceled) {
            return;
        }
        // Built on the first progress callback only; without any progress the field stays null,
        // which the later null checks allow for.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(updater.activity, updater.activity.getString(R.string.a48));
            progressDialog.disableCancel();
            // After this runs, later progress callbacks return early because canceled is set, and
            // the engine's final callback closes the loading dialog.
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
            progressDialog.show();
            updater.trackDialog(progressDialog);
        }
        progressDialog.setMessage(updater.activity.getString(R.string.a4g, progress));
        progressDialog.setProgress(progress);
    }

    @Override
    public void onScanCompleted(HSSecurityEngineInfo info) {
        Logger.log("AvtEngineUpdater", "startClose switchToAbilityMode onScanCompleted:");
        // false is reported before the dialogs are closed, on both the cancelled and the normal
        // completion paths; onFailed reports nothing.
        updater.listener.onResult(false);
        // 取消升级
        if (canceled) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.makeText(updater.activity.getApplicationContext(), updater.activity.getString(R.string.a4e), Toast.LENGTH_LONG).show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        Logger.log("AvtEngineUpdater", "startClose switchToAbilityMode onFailed:");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Code 1 just closes the dialogs; other codes show a dismiss-only error dialog built from
        // the same strings as a failed update check.
        if (errorCode != 1) {
            final MessageDialog errorDialog = new MessageDialog(updater.activity,
                    updater.activity.getString(R.string.a4_),
                    updater.activity.getString(R.string.a49),
                    updater.activity.getString(R.string.um), null);
            errorDialog.positiveListener = new DismissOnClickListener(updater, errorDialog);
            errorDialog.show();
            updater.trackDialog(errorDialog);
        }
    }
}
