package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

/** A small dialog shown as an overlay window above the lock page. */
public class LockPageAboveDialogView extends LinearLayout {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public final AtomicBoolean showing = new AtomicBoolean();
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private Listener listener;

    public LockPageAboveDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        titleView = new TextView(context);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        titleView.setTextColor(0xff212121);
        messageView.setTextColor(0xff616161);
        addView(titleView);
        addView(messageView);
        addView(positiveButton);
        addView(negativeButton);
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** A null title or negative text hides that part. */
    public void setup(String title, String message, String positive, String negative, Listener listener) {
        this.listener = listener;
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        messageView.setText(message);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        negativeButton.setVisibility(negative == null ? GONE : VISIBLE);
    }

    public void show() {
        showing.set(true);
    }

    public void dismiss() {
        showing.set(false);
    }
}
