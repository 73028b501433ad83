package com.bridazo.test.module.junkclean.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the junk scan: the kind of junk, the size found so far, and a spinner that gives way
 * to a ticked check box when that kind is done.
 */
public class JunkScanItemView extends LinearLayout {

    private final TextView itemText;
    private final TextView sizeText;
    private final ProgressBar progressBar;
    private final CheckBox checkBox;

    public JunkScanItemView(Context context) {
        this(context, null);
    }

    public JunkScanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        itemText = new TextView(context);
        addView(itemText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sizeText = new TextView(context);
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkBox = new CheckBox(context);
        checkBox.setChecked(true);
        checkBox.setClickable(false);
        checkBox.setVisibility(View.GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemText(String text) {
        itemText.setText(text);
    }

    public void setJunkSize(String size) {
        sizeText.setText(size);
    }


    public void setVisibilityOfProgressBar(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityOfCheckBox(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
