/*
 * Builds a dialog whose only content is layout l7, with no title or buttons; callers disable
 * cancel, so it stays until they dismiss it.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;

/**
 * 加载框
 */
public final class LoadingDialog extends BaseDialogController {

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.l7, null));
        return builder.create();
    }
}
