package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/** Digit keys 1-9, 0 and a delete key (reported as -1). */
public class PINKeyboardView extends GridLayout {
    public interface OnKeyboardClickListener {
        void onKeyClick(int digit);
    }

    private OnKeyboardClickListener listener;

    public PINKeyboardView(Context context) {
        this(context, null);
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, -2, 0, -1};
        for (final int key : keys) {
            Button button = new Button(context);
            button.setText(key >= 0 ? String.valueOf(key) : key == -1 ? "\u232b" : "");
            button.setEnabled(key != -2);
            button.setTag(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyClick(key);
                    }
                }
            });
            addView(button);
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }
}
