/*
 * Builds the waiting dialog shown during the engine update check: layout l8 plus one positive
 * button labelled with R.string.eu. The button forwards to positiveListener, which the caller
 * assigns on the controller.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * 检查引擎更新时显示的等待框，带取消按钮
 */
public final class ConfirmDialog extends BaseDialogController {
    DialogInterface.OnClickListener positiveListener;

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.l8, null));
        builder.setPositiveButton(activity.getString(R.string.eu),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener is read when the button is clicked, not when the dialog is
                        // built, and a null listener makes the tap do nothing beyond the dialog's
                        // default handling.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialogInterface, i);
                        }
                    }
                });
        BaseDialog dialog = builder.create();
        // The button is recoloured to the theme colour in the show listener, after the dialog has
        // been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
            }
        });
        return dialog;
    }
}
