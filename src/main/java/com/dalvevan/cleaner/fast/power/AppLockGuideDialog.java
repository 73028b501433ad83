/*
 * Shows an app lock guide dialog that closes only through its buttons, since outside touches are
 * ignored and the back key is consumed. Two of the buttons dismiss the dialog and then run the
 * optional callback passed to the constructor. The third dismisses it and logs an analytics event
 * without running the callback. A view event is logged each time the dialog starts.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public final class AppLockGuideDialog extends BaseDialog {
    /**
     * Optional; when null, the two callback buttons only dismiss the dialog.
     */
    private Runnable dismissCallback;

    public AppLockGuideDialog(Context context, Runnable dismissCallback) {
        super(context);
        this.dismissCallback = dismissCallback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.kd).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        findViewById(R.id.p2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        // Unlike the other two buttons, this one never runs dismissCallback.
        findViewById(R.id.p5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                AnalyticsReporter.logEvent("AppLock_AlertPageGuideBack_BtnLock_Clicked");
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back never dismisses the dialog;
                // every other key falls through to the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected final void onStart() {
        super.onStart();
        AnalyticsReporter.logEvent("AppLock_AlertPageGuideBack_Viewed");
    }
}
