package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.widget.Toast;

/**
 * Runs a user-triggered virus database update behind a loading dialog, then tells the result.
 */
public final class ScanHelper {
    final Activity activity;
    BaseDialogController dialog;

    public ScanHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.disableCancel();
        loadingDialog.show();
        dialog = loadingDialog;
        ScanEvents.Holder.getInstance().updateEngine(new ScanEvents.ScanProgressListener() {
            @Override
            public void onProgress(int progress) {
                Logger.log("ScanHelper", "update progress=" + progress);
            }

            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
                ToastUtils.makeText(activity.getApplicationContext(), activity.getString(R.string.a4o), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(int code, String message) {
                Logger.log("ScanHelper", "update failed: code = " + code + ", msg = " + message);
                loadingDialog.dismiss();
                // Code 1 is a cancel and ends quietly.
                if (code != 1) {
                    final MessageDialog errorDialog = new MessageDialog(activity, activity.getString(R.string.a4_),
                            activity.getString(R.string.a49), activity.getString(R.string.um), null);
                    errorDialog.show();
                    dialog = errorDialog;
                }
            }
        });
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
