package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ProgressBar;

/** A progress hint for the permission screen; stopped ends it. */
public class PermissionProgressView extends ProgressBar {
    public boolean stopped;
    public AnimationDrawable animation;

    public PermissionProgressView(Context context) {
        super(context);
    }
}
