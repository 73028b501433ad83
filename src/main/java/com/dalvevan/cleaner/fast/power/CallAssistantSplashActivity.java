/*
 * Shows a splash screen that asks for phone and contacts permissions and, once they are held,
 * turns on call and message reminders through CallAssistantManager. Tapping the flashing button
 * collects only the permissions not yet granted and requests them with code 1; if none are missing
 * it goes straight to exitSplash. The permission result logs which groups were granted and then
 * also calls exitSplash, so both paths end by closing the activity without an animation. The close
 * view finishes without enabling anything.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallAssistantSplashActivity extends ToolbarActivity {
    /**
     * Kept as a field so onDestroy can stop its flashing.
     */
    private FlashButton splashButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ib);
        getWindow().setBackgroundDrawable(null);

        int statusBarColor = ColorUtils.getColor(this, R.color.mi);
        StatusBarHelper.setStatusBarColor(this, statusBarColor);

        splashButton = (FlashButton) findViewById(R.id.lc);
        splashButton.setRepeatCount(10);
        splashButton.startFlash();
        splashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.logEvent("CallAss_Splash_Btn_OK_Clicked");

                // Only groups that are not yet fully granted are added, so the system dialog never
                // asks again for permissions already held.
                List<String> permissionsList = new ArrayList<>();
                if (!PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)) {
                    permissionsList.addAll(Arrays.asList(PermissionManager.phonePermissions));

                    EventLogger.logEvent("Phone_Access_Viewed", "From", "Splash");
                }

                if (!PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)) {
                    permissionsList.addAll(Arrays.asList(PermissionManager.contactsPermissions));

                    EventLogger.logEvent("Contact_Access_Viewed", "From", "Splash");
                }

                // An empty list means both groups are already granted, so no request is made and
                // the screen closes at once; otherwise onRequestPermissionsResult is the one that
                // calls exitSplash.
                if (!permissionsList.isEmpty()) {
                    String[] list = permissionsList.toArray(new String[0]);
                    PermissionCompat.requestPermissions(CallAssistantSplashActivity.this, list, 1);
                } else {
                    exitSplash();
                }
            }
        });
        findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.logEvent("CallAss_Splash_Btn_Close_Clicked");

                finish();
                // Passing 0 and 0 removes the closing animation.
                overridePendingTransition(0, 0);
            }
        });

        TextView title = (TextView) findViewById(R.id.lj);
        TextView bodyText = (TextView) findViewById(R.id.lk);
        title.setText(getString(R.string.i4));
        bodyText.setText(getString(R.string.i5));

        AdEventTracker.logEvent("CallAss_Splash_Viewed");
    }

    @Override
    public void onDestroy() {
        if (splashButton != null) {
            splashButton.flashing = false;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screen closes only on Android 6.0 and later with a non-empty result; an empty
        // grantResults array, which the system delivers when the request is interrupted, leaves
        // the splash open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length != 0) {
            List<String> permissionList = Arrays.asList(permissions);
            // Only the first permission of each group decides the success event; for example, if
            // the phone group's first permission sits at index 0 with PERMISSION_GRANTED,
            // Phone_Access_Successful is logged.
            if (permissionList.contains(PermissionManager.phonePermissions[0])) {
                if (grantResults[permissionList.indexOf(PermissionManager.phonePermissions[0])] ==
                        PackageManager.PERMISSION_GRANTED) {
                    EventLogger.logEvent("Phone_Access_Successful", "From", "Splash");
                }
            }
            if (permissionList.contains(PermissionManager.contactsPermissions[0])) {
                if (grantResults[permissionList.indexOf(PermissionManager.contactsPermissions[0])] ==
                        PackageManager.PERMISSION_GRANTED) {
                    EventLogger.logEvent("Contact_Access_Successful", "From", "Splash");
                }
            }

            exitSplash();
        }
    }

    private void exitSplash() {
        // Permissions are checked again rather than read from the result codes, so reminders are
        // enabled and the toast shown only when ContactUtils reports the required permissions; a
        // denial still closes the screen.
        boolean hasPermission = ContactUtils.hasRequiredPermissions();
        if (hasPermission) {
            CallAssistantManager.enableCallAndMessageReminders(this);
            ToastUtils.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.i3), Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
