package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from the application context, on the main thread.
 */
public class ToastHelper {

    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
