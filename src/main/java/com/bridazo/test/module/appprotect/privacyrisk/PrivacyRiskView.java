package com.bridazo.test.module.appprotect.privacyrisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AppIconLoader;
import com.dalvevan.cleaner.fast.power.AppLabelCache;
import com.dalvevan.cleaner.fast.power.AppSettingsLauncher;
import com.dalvevan.cleaner.fast.power.R;

/**
 * Overlay alert for a newly installed app that can expose private data. The caller adds it to
 * the window manager; locking the app, closing it, or the system dialogs closing, removes it.
 */
public class PrivacyRiskView extends FrameLayout {
    public boolean isShowing;
    private String packageName;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final BroadcastReceiver closeSystemDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    public PrivacyRiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = Build.VERSION.SDK_INT > 25 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.privacy_risk_lock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsLauncher.lockApp(packageName);
                dismiss();
            }
        });
        findViewById(R.id.privacy_risk_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        ((ImageView) findViewById(R.id.privacy_risk_icon)).setImageDrawable(AppIconLoader.getAppIcon(packageName));
        ((TextView) findViewById(R.id.privacy_risk_text)).setText(getResources().getString(R.string.privacy_risk_message, AppLabelCache.INSTANCE.getLabel(packageName)));
    }

    void dismiss() {
        if (isShowing) {
            isShowing = false;
            getContext().unregisterReceiver(closeSystemDialogsReceiver);
            windowManager.removeView(this);
        }
    }
}
