package com.bridazo.test.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Horizontal progress bar with a line of text over it (the item being scanned). Progress changes
 * animate over the set duration.
 */
public class TextProgressBar extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView descriptionView;
    private long animDuration;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        descriptionView = new TextView(context);
        descriptionView.setSingleLine(true);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setGravity(Gravity.CENTER);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setProgressAnimDuration(long duration) {
        animDuration = duration;
    }

    public void setProgressColor(int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        if (animDuration > 0) {
            ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress).setDuration(animDuration).start();
        } else {
            progressBar.setProgress(progress);
        }
    }


    public void setDescription(String description) {
        descriptionView.setText(description);
    }

}
