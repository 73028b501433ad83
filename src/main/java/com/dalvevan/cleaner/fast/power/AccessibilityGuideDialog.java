package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Guide shown before the permission settings: step one asks for the accessibility service, step
 * two for drawing over other apps. Its buttons go to actionListener.
 */
public class AccessibilityGuideDialog extends Dialog {
    public DialogActionListener actionListener;
    private final String title;
    private final String message;
    private TextView stepView;

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    public AccessibilityGuideDialog(Activity activity, String title, String message, int triggerType) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        content.addView(titleView);
        TextView messageView = new TextView(getContext());
        messageView.setText(Html.fromHtml(message));
        content.addView(messageView);
        stepView = new TextView(getContext());
        stepView.setText(R.string.ads_guide_step1);
        content.addView(stepView);
        content.addView(button(R.string.ads_guide_confirm, true));
        content.addView(button(R.string.ads_close, false));
        setContentView(content);
    }

    private Button button(int text, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (confirm) {
                        actionListener.onConfirm();
                    } else {
                        actionListener.onCancel();
                    }
                }
            }
        });
        return button;
    }

    public void showSecondStep() {
        if (stepView != null) {
            stepView.setText(R.string.ads_guide_step2);
        }
    }
}
