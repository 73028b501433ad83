package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hint shown over Settings while the user grants a permission: a title, the app's entry
 * with its state, and what to do. After a few seconds it reports that it has finished.
 */
public class PermissionHintView extends LinearLayout {
    public interface HintFinishListener {
        void onFinished();
    }

    public boolean stopped;
    public AnimationDrawable animation;
    private final TextView titleView;
    private final TextView areaTitleView;
    private final TextView stateView;
    private final TextView descriptionView;
    private HintFinishListener listener;

    public PermissionHintView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        titleView = addText(context);
        areaTitleView = addText(context);
        stateView = addText(context);
        descriptionView = addText(context);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.onFinished();
                }
            }
        }, 5000);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xff212121);
        addView(textView);
        return textView;
    }

    public void setOnFinishedListener(HintFinishListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAreaTitle(String areaTitle) {
        areaTitleView.setText(areaTitle);
    }

    public void setState(String state) {
        stateView.setText(state);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }
}
