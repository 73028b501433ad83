/*
 * Builds a dialog with a title, layout l9 and a negative button labelled R.string.eu that forwards
 * to cancelListener. The status text, message text and progress bar are looked up only when the
 * dialog is shown, so the setters below do nothing until then. On each show the bar is reset to 0
 * with a maximum of 100, so a progress value of 45 fills 45 of 100 steps.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressDialog extends BaseDialogController {
    TextView statusText;
    TextView messageText;
    ProgressBar progressBar;
    DialogInterface.OnClickListener cancelListener;
    private String title;

    public ProgressDialog(Activity activity, String s) {
        super(activity);
        title = s;
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setView(LayoutInflater.from(AppContext.getContext()).inflate(R.layout.l9, null));
        // The cancel button forwards to cancelListener, read at click time; with no listener set,
        // the tap only gets the dialog's default handling.
        builder.setNegativeButton(AppContext.getContext().getString(R.string.eu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialogInterface, i);
                }
            }
        });

        final BaseDialog ad = builder.create();
        ad.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((BaseDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorCompat.getColor(activity, R.color.ks));

                // The views are fetched after show, when the inflated layout is attached; each
                // show of a new Dialog rebinds these fields.
                statusText = (TextView) ad.findViewById(R.id.aky);
                statusText.setTextColor(ThemeHelper.getThemeColor(AppContext.getContext()));
                messageText = (TextView) ad.findViewById(R.id.akx);
                progressBar = (ProgressBar) ad.findViewById(R.id.akz);
                if (progressBar != null) {
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                }
            }
        });
        return ad;
    }

    public void setStatusText(String progressText) {
        if (statusText != null) {
            statusText.setText(progressText);
        }
    }

    /**
     * A null check lets callers send text before the dialog is shown without failing; such text is
     * simply lost.
     */
    public void setMessage(String progressText) {
        if (messageText != null) {
            messageText.setText(progressText);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
