package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks how to add numbers to a list: picked from the contacts, or typed in.
 */
public class ActionDialog extends Dialog {
    public DialogListener listener;

    public interface DialogListener {
        void onContactPicker();

        void onModePicker();
    }

    public ActionDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_assistant_action_dialog);
        findViewById(R.id.call_assistant_action_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContactPicker();
                }
            }
        });
        findViewById(R.id.call_assistant_action_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onModePicker();
                }
            }
        });
    }
}
