/*
 * Shows the same boost card as an overlay window added through WindowManager rather than an
 * activity. show fills the card, adds it with full-screen overlay parameters and registers a
 * receiver that hides the window when the home key closes system dialogs. hide removes the view,
 * unregisters that receiver and cancels the card. The shown flag blocks a second add or a removal
 * of a view that is not attached, and it only changes after the WindowManager call succeeds.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DoneAlertWindow {
    private final FastBoostCardView alertView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private AtomicBoolean shown;
    private BroadcastReceiver homeKeyReceiver;

    public DoneAlertWindow() {
        alertView = new FastBoostCardView(AppContext.getContext());

        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later requires TYPE_APPLICATION_OVERLAY for overlay windows; TYPE_PHONE is
        // used on earlier versions.
        layoutParams.type = Build.VERSION.SDK_INT > 25 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        // The translucent status and navigation flags are only added from API 21; older versions
        // get the other flags only.
        if (Build.VERSION.SDK_INT >= 21) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;

        shown = new AtomicBoolean();
    }

    public final void show(String from, CharSequence title, CharSequence subtitle, FastBoostCardView.CardListener listener) {
        // A second show while the window is attached does nothing, so the view is never added
        // twice.
        if (shown.get()) {
            return;
        }
        alertView.show(from, title, subtitle, listener);
        // If adding fails with one of these exceptions, the method returns with shown still false
        // and no receiver registered.
        try {
            windowManager.addView(alertView, layoutParams);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        shown.set(true);

        IntentFilter homeKeyFilter = new IntentFilter();
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String reason = intent.getStringExtra("reason");
                if (!TextUtils.isEmpty(reason)) {
                    // Only the "homekey" reason hides the window; other reasons for closing system
                    // dialogs leave it up.
                    if (reason.equals("homekey")) {
                        hide();
                    }
                }
            }
        };
        AppContext.getContext().registerReceiver(homeKeyReceiver, homeKeyFilter);
    }

    public final void hide() {
        if (!shown.get()) {
            return;
        }
        // If removal throws, shown stays true and the receiver stays registered, so a later hide
        // can try again.
        try {
            windowManager.removeViewImmediate(alertView);
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        shown.set(false);

        if (homeKeyReceiver != null) {
            AppContext.getContext().unregisterReceiver(homeKeyReceiver);
        }
        alertView.cancel();
    }

    /**
     * Passes the message straight to the card.
     */
    public final void updateText(CharSequence boostMessage) {
        alertView.updateStatus(boostMessage);
    }
}
