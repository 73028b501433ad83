package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button in the medium weight of the system sans-serif (Roboto Medium).
 */
public class RobotoMediumButton extends AppCompatButton {

    public RobotoMediumButton(Context context) {
        this(context, null);
    }

    public RobotoMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
