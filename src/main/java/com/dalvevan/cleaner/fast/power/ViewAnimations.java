package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

public final class ViewAnimations {
    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view);
    }
}
