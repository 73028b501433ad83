/*
 * Shows a tip as a long toast whose custom layout is inflated from the application context rather
 * than from an activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class BoostTipToaster {

    public static void showToast(String tip) {
        // Inflated with a null parent because a toast view has no parent.
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dt, null);
        TextView text = (TextView) layout.findViewById(R.id.kr);
        text.setText(tip);
        Toast toast = new Toast(AppContext.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
