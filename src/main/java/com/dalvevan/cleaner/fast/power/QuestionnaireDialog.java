/*
 * A two-button dialog. OK logs a click event, calls confirmListener, then dismisses the dialog;
 * cancel only dismisses it. Touches outside the dialog don't close it.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class QuestionnaireDialog extends AlertDialog {

    private TextView okButton;
    private TextView cancelButton;
    /**
     * Must be set before OK is tapped, because the click handler calls it without a check.
     */
    public OnConfirmListener confirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public QuestionnaireDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kp);

        // The views are looked up only after setContentView, since findViewById searches the
        // content that was just set.
        okButton = (TextView) findViewById(R.id.vr);
        cancelButton = (TextView) findViewById(R.id.a3z);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.logEvent("QuestionnaireAlert_Clicked_OK");
                confirmListener.onConfirm();
                // The listener runs before dismiss, so it still sees the dialog as showing.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

}
