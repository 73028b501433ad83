/*
 * Builds a titled message dialog with up to two buttons whose labels and listeners are set by the
 * caller. A button is added only when its label is non-empty, so passing null negative text, as
 * the failure dialogs do, gives a single-button dialog. Clicks forward to the public listener
 * fields, read at click time, so they can be set after construction but before the user taps.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 信息弹出
 */
public final class MessageDialog extends BaseDialogController {
    private String title;
    private String message;
    String positiveText, negativeText;
    public DialogInterface.OnClickListener positiveListener, negativeListener;

    public MessageDialog(Activity activity, String title, String message, String positiveText, String negativeText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // An empty or null label skips the button entirely, and its listener is then never
        // reached.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialogInterface, i);
                            }
                        }
                    });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialogInterface, i);
                            }
                        }
                    });
        }
        BaseDialog dialog = builder.create();
        // The same emptiness checks guard the recolouring, so getButton is only asked for buttons
        // that were added: the positive gets the theme colour, the negative colour ks.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!TextUtils.isEmpty(positiveText)) {
                    ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    ((BaseDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorCompat.getColor(activity, R.color.ks));
                }
            }
        });
        return dialog;
    }
}
