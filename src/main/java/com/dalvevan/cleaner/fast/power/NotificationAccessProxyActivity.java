package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An invisible screen that opens the system's notification access settings on top of itself, so
 * that dismiss() can close both once access is granted and the user returns to the app.
 */
public class NotificationAccessProxyActivity extends Activity {

    private static NotificationAccessProxyActivity current;

    public static void show() {
        Intent intent = new Intent(AppContext.getContext(), NotificationAccessProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(intent);
    }

    public static void openNotificationAccessSettings() {
        show();
    }

    public static void dismiss() {
        if (current != null) {
            current.finishActivity(1);
            current.finish();
            current = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        try {
            startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1);
        } catch (Exception e) {
            Logger.log("NotificationAccessProxyActivity", "start system setting error!");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
