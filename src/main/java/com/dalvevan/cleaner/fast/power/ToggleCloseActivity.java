/*
 * Shows a non-cancelable confirmation dialog over a translucent window. The close button switches
 * the notification toggle off, while the other button only dismisses; both then finish the
 * activity without a transition and log events. The back key is ignored, so the user must pick one
 * of the buttons.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class ToggleCloseActivity extends LanguageAwareActivity {

    @Override
    public int getCurrentTheme() {
        return R.style.mq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(67108864);
            window.addFlags(134217728);
        }
        window.addFlags(524288);
        StatusBarUtils.setTranslucentStatusBar(this);
        View view = LayoutInflater.from(this).inflate(R.layout.hz, null);
        view.findViewById(R.id.amx).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only this path changes the setting; the dialog is dismissed before finish so it
                // does not outlive the activity.
                CallAssistantManager.setNotificationToggleOpen(ToggleCloseActivity.this, false);
                dismissDialog();
                finish();
                // Passing 0 for both animations removes the exit transition.
                overridePendingTransition(0, 0);
                Analytics2.logEvent("topic-1523342603650-157", "toggle_alert_close_click");
                Analytics3.logEventWithParams("Toggle_Close", "From", "Toggle");
            }
        });
        view.findViewById(R.id.a43).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismissDialog();
                finish();
                overridePendingTransition(0, 0);
                Analytics2.logEvent("topic-1523342603650-157", "toggle_alert_cancel_click");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        showDialog(builder.create());
        Analytics2.logEvent("topic-1523342603650-157", "toggle_x_alert_view");
    }

    /**
     * Left empty so back does nothing while the dialog is up.
     */
    @Override
    public void onBackPressed() {
    }
}
