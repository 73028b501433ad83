/*
 * Acts as a transparent jump point that opens the system app details screen or closes itself on
 * request. Requests arrive two ways: as the action of the intent that starts or reuses the
 * activity, handled by handleIntent, or as ActionCenter events received while it is alive. The
 * finish event is turned into a new start of this same activity, so both routes end in
 * handleIntent. Registration happens in onCreate and is undone in onDestroy, after announcing the
 * destruction.
 */
package com.tormerio.device.clean.accessibility.agent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalvevan.cleaner.fast.power.ActionCenter;
import com.dalvevan.cleaner.fast.power.ActionData;
import com.dalvevan.cleaner.fast.power.ActionObserver;
import com.dalvevan.cleaner.fast.power.BaseActivity;
import com.dalvevan.cleaner.fast.power.Logger;

public class LaunchpadActivity extends BaseActivity {


    /**
     * Registered for both actions in onCreate and removed in onDestroy, so events are only handled
     * while this activity exists.
     */
    private ActionObserver actionReceiver = new ActionObserver() {

        /**
         * 当接收到所监听广播，回调响应的动作
         *
         * @param action 动作
         * @param data   动作携带信息
         */
        @Override
        public final void onAction(String action, ActionData data) {
            switch (action) {
                case "action_finish_activity": {
                    // Starting itself with SINGLE_TOP and CLEAR_TOP brings the existing instance
                    // to the front and delivers this intent to onNewIntent, where handleIntent
                    // finishes it without animation.
                    Intent intent = new Intent(LaunchpadActivity.this, LaunchpadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setAction("action_finish_activity");
                    startActivity(intent);
                }
                break;
                case "action_start_setting_detail":
                    // Opens the settings screen directly from the event, without checking the
                    // package name as handleIntent does.
                    startSettingAppDetail(data.bundle.getString("START_SETTING_DETAIL_APP_PACKAGE_NAME"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionCenter.register("action_finish_activity", actionReceiver);
        ActionCenter.register("action_start_setting_detail", actionReceiver);
        handleIntent(getIntent());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent before unregistering, so other listeners learn that the activity is gone.
        ActionCenter.send("ACTIVITY_DESTROY_ACTION");
        ActionCenter.unregister(actionReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "action_finish_activity":
                finish();
                // Passing 0 for both animations makes closing invisible.
                overridePendingTransition(0, 0);
                break;
            case "action_start_setting_detail": {
                String pkgName = intent.getStringExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME");
                // A null or empty package name is ignored, so no settings screen opens.
                if (pkgName != null && !pkgName.isEmpty()) {
                    startSettingAppDetail(pkgName);
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * @param packageName pkg名称
     */
    public final void startSettingAppDetail(String packageName) {
        Logger.debug("libDevice", "startSettingAppDetailActivity" + "   packageName = " + packageName);
        // For example, a package name p gives the URI package:p, the form the app details screen
        // expects.
        Uri packageURI = Uri.fromParts("package", packageName, null);

        Intent actionIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        actionIntent.setData(packageURI);
        actionIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        // Restricting the intent to the Settings app keeps other apps that declare the same action
        // from receiving it.
        actionIntent.setPackage("com.android.settings");
        try {
            startActivity(actionIntent);
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
        }
    }
}
