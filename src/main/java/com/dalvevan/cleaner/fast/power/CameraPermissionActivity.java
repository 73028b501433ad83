/*
 * Requests the camera permission for the notification toggle and watches for the user to grant it.
 * A launch with no MODE extra opens the permission dialog, then starts a second copy of itself in
 * "tip" mode that shows a hint and closes after five seconds or on a tap. If the dialog is refused
 * and the rationale and flag checks are both false, it opens a settings guide and polls through
 * delayedHandler. A grant, from the dialog or seen by the poll, logs success and broadcasts the
 * notification_toggle flashlight click action.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class CameraPermissionActivity extends BaseActivity {
    @SuppressLint("HandlerLeak")
    private Handler delayedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (PermissionManager.isPermissionGroupGranted(PermissionManager.cameraPermissions)) {
                    // CLEAR_TOP with SINGLE_TOP hands this intent to the running instance, whose
                    // onNewIntent finishes it. No further poll is posted after a grant, so polling
                    // stops.
                    Intent intent = new Intent(CameraPermissionActivity.this, CameraPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // An activity started from the application context needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                    //analytics
                    Analytics.logEvent("Camera_Access_Successful","From","Toggle");
                    sendBroadcast(new Intent("notification_toggle.ACTION_CLICK_FLASHLIGHT"));
                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
            if (msg.what == 2) {
                cancelPendingMessages();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        StatusBarUtils.setTranslucentStatus(this);
        String modeStr = getIntent().getStringExtra("MODE");
        // Tip mode only shows the hint layout and never requests the permission itself.
        if ("tip".equals(modeStr)) {
            View tipLayout = findViewById(R.id.hq);
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraPermissionActivity.this.finish();
                }
            }, 5000);
            findViewById(R.id.ho).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraPermissionActivity.this.finish();
                }
            });
            findViewById(R.id.a6r).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraPermissionActivity.this.finish();
                }
            });
        }
        // Only the launch without extras requests the permission, with request code 2, the code
        // onRequestPermissionsResult checks. A MODE value other than "tip" neither shows the hint
        // nor requests.
        if(modeStr==null) {
            PermissionManager.requestPermissionGroup(this, 2);
            //analytics
            Analytics.logEvent("Camera_Access_Viewed", "From", "Toggle");
            // dismiss system dialogs
            AppContext.getContext().sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            Intent tipIntent = new Intent(this, CameraPermissionActivity.class);
            tipIntent.putExtra("MODE", "tip");
            startActivity(tipIntent);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent closes the instance that receives it, including the one the poll sends
        // after a grant.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is ignored, as is any other request code.
        if (grantResults.length != 0 && requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //analytics
                Analytics.logEvent("Camera_Access_Successful", "From", "Toggle");
                sendBroadcast(new Intent("notification_toggle.ACTION_CLICK_FLASHLIGHT"));
                finish();
            } else if (PermissionCompat.shouldShowRequestPermissionRationale(this, PermissionManager.cameraPermissions[0])||PermissionManager.checkAndClearPermissionFlag(this, PermissionManager.cameraPermissions[0], null)) {
                finish();
            } else {
                // Clears any earlier poll so that a second refusal restarts the one-minute window
                // instead of running two polls at once.
                cancelPendingMessages();
                delayedHandler.sendEmptyMessageDelayed(1, 1000);
                delayedHandler.sendEmptyMessageDelayed(2, 1 * 60 * 1000);
                PermissionManager.requestPermissionWithGuide(this, requestCode, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void cancelPendingMessages() {
        delayedHandler.removeMessages(1);
        delayedHandler.removeMessages(2);
    }
}
