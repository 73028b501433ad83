package com.bridazo.test.module.junkclean.installedapkfiledeletion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.InstalledApkDeletionAdView;
import com.dalvevan.cleaner.fast.power.JunkCacheManager;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.ToastHelper;

/**
 * Overlay offered after an app is installed from an APK file still on storage: Delete removes the
 * file, Keep closes the overlay, and so does the home key.
 */
public class InstalledApkFileDeletionView extends LinearLayout {

    public static boolean isShowing;

    public String filePath;
    public String sizeText;
    public TextView messageView;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;

    public final BroadcastReceiver closeSystemDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    public InstalledApkFileDeletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = (TextView) findViewById(R.id.apk_delete_message);
        findViewById(R.id.apk_delete_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JunkCacheManager.delete(filePath);
                ToastHelper.showToast(getContext().getString(R.string.apk_deleted_toast, sizeText));
                dismiss();
            }
        });
        findViewById(R.id.apk_keep_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPlaceHandleView(InstalledApkDeletionAdView adView) {
        ViewGroup container = (ViewGroup) findViewById(R.id.apk_delete_ad);
        container.removeAllViews();
        container.addView(adView);
    }

    void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        try {
            getContext().unregisterReceiver(closeSystemDialogsReceiver);
            windowManager.removeView(this);
        } catch (IllegalArgumentException e) {
            // not attached
        }
    }
}
