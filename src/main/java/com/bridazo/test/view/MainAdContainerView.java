package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the home page's native ad.
 */
public class MainAdContainerView extends FrameLayout {
    public MainAdContainerView(Context context) {
        super(context);
    }

    public MainAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
