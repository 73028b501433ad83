/*
 * Walks the user through granting the phone permission group, then the contacts group, for the
 * call assistant. It then enables call and message reminders and finishes. Requests use code 1 for
 * phone and code 3 for contacts. On the guide path after a denial, a main-looper handler checks
 * the grant every second. Once the grant appears, the handler restarts this activity so that
 * onNewIntent resumes the flow, and a message sent 60 seconds later stops the checking. The
 * fromSideBar extra chooses the analytics label, whether the request starts on its own, how back
 * behaves, and whether ToolbarActivity2 opens at the end.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.RippleButton;

public class CallAssistantPermissionActivity extends ToolbarActivity {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                if (PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)) {
                    logPhoneAccessSuccess();

                    // SINGLE_TOP and CLEAR_TOP bring back the existing instance, which handles the
                    // grant in onNewIntent. This uses the application context, so the start needs
                    // NEW_TASK.
                    Intent intent = new Intent(AppContext.getContext(), CallAssistantPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);

                    // Also removes the pending 60-second stop message, so nothing from this round
                    // of checking is left queued.
                    removePendingMessages();

                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
            if (message.what == 2) {
                if (PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)) {
                    logContactAccessSuccess();

                    Intent intent = new Intent(AppContext.getContext(), CallAssistantPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);

                    removePendingMessages();
                } else {
                    // Checks again in one second; this repeats until the grant or the stop
                    // message.
                    sendEmptyMessageDelayed(2, 1000);
                }
            }
            if (message.what == 3) {
                removePendingMessages();
            }
        }
    };

    private RippleButton rippleButton;
    /**
     * Read from EXTRA_FROM_SIDE_BAR in onCreate; defaults to false when the extra is missing.
     */
    private boolean fromSideBar = false;

    @Override
    public int getCurrentTheme() {
        return R.style.dz;
    }

    @Override
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.applyTranslucentStatusBar(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dg);

        rippleButton = (RippleButton) findViewById(R.id.a5g);
        rippleButton.setRepeatCount(2);
        rippleButton.startRipple();

        ImageView closeView = (ImageView) findViewById(R.id.ka);
        Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.l0, null);
        if (icon != null) {
            icon.setColorFilter(ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
            closeView.setImageDrawable(icon);
        }
        closeView.setVisibility(View.VISIBLE);
        // Tapping the view with id kb closes the screen without requesting any permission.
        findViewById(R.id.kb).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        ImageView wallpaper = (ImageView) findViewById(R.id.a_4);
        TextView title = (TextView) findViewById(R.id.td);
        TextView subTitle = (TextView) findViewById(R.id.adk);

        fromSideBar = getIntent().getBooleanExtra("EXTRA_FROM_SIDE_BAR", false);
        wallpaper.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.d2, null));
        title.setText(R.string.e1);
        subTitle.setText(R.string.e3);

        rippleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsReporter.logEvent("CallAss_Spread_Button_Clicked");

                checkPermissionsAndProceed();
            }
        });

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        AnalyticsReporter.logEventWithParams("CallAss_Spread_Viewed", "SceneType",
                fromSideBar ? "SideBar" : "SecurityDetail");
        // When the screen is not opened from the side bar, the view with id lm is hidden and the
        // request starts at once, without waiting for a button tap.
        if (!fromSideBar) {
            findViewById(R.id.lm).setVisibility(View.GONE);
            checkPermissionsAndProceed();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results before API 23, and empty results such as from an interrupted request, are
        // ignored. Only the first result is checked.
        if (Build.VERSION.SDK_INT >= 23 && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A phone grant moves on to contacts; if contacts is already granted, the flow
                // finishes.
                if (requestCode == 1) {
                    logPhoneAccessSuccess();
                    if (!PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)) {
                        requestContactsPermission();
                    } else {
                        launchMainAndFinish();
                    }
                } else if (requestCode == 3) {
                    logContactAccessSuccess();
                    launchMainAndFinish();
                }
            } else {
                // Takes the first permission of the denied group for the rationale check. Any
                // request code other than 1 is treated as contacts.
                String permission = requestCode == 1 ? PermissionManager.phonePermissions[0] : PermissionManager.contactsPermissions[0];
                if (!PermissionCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    PermissionManager.requestPermissionWithGuide(this, requestCode, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onDenied() {
                            removePendingMessages();
                            // Example: a contacts denial (code 3) schedules message 2, and a phone
                            // denial (code 1) schedules message 1. Either way the check starts one
                            // second later.
                            handler.sendEmptyMessageDelayed(requestCode != 1 ? 2 : 1, 1000);
                            // Caps the checking at 60 seconds.
                            handler.sendEmptyMessageDelayed(3, 60000);
                        }

                        @Override
                        public void onGranted() {
                            handlePermissionDenied(requestCode);
                        }
                    });
                } else {
                    handlePermissionDenied(requestCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the side bar, Back does nothing, so the user leaves through the close
        // view or by finishing the flow.
        if (!fromSideBar)
            super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean phoneGranted = PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions);
        // contactsGranted can be true only when the phone group is also granted.
        boolean contactsGranted = phoneGranted
                && PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions);

        if (phoneGranted && contactsGranted) {
            launchMainAndFinish();
        } else {
            // If only phone is granted, contacts is requested next; if neither is granted, the
            // screen just stays open.
            if (phoneGranted) {
                requestContactsPermission();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Messages are removed before handler is set to null, because removePendingMessages
        // dereferences handler and would throw a NullPointerException after it.
        rippleButton.rippling = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        removePendingMessages();
        handler = null;

        super.onDestroy();
    }

    private void launchMainAndFinish() {
        if (fromSideBar) {
            Intent intent = new Intent(this, ToolbarActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Below API 24, NEW_TASK is added as well.
            if (Build.VERSION.SDK_INT < 24) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }

        boolean phoneGranted = PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions);
        boolean contactsGranted = phoneGranted
                && PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions);
        // Reminders are enabled only when both groups are granted, but the screen finishes in
        // every case.
        if (phoneGranted && contactsGranted) {
            CallAssistantManager.enableCallAndMessageReminders(this);
        }
        finish();
    }

    private void checkPermissionsAndProceed() {
        // The phone group is always asked for before contacts, and the flow finishes only when
        // both are granted.
        if (!PermissionManager.isPermissionGroupGranted(PermissionManager.phonePermissions)) {
            PermissionManager.requestPermissionGroup(this, 1);
            Analytics.logEvent("Phone_Access_Viewed", "From", fromSideBar ? "CallAssistant" : "SecurityDetail");

        } else if (!PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)) {
            requestContactsPermission();
        } else {
            launchMainAndFinish();
        }
    }

    private void handlePermissionDenied(int requestCode) {
        // When opened from the side bar this does nothing and the screen stays open.
        if (!fromSideBar) {
            if (requestCode == 1) {
                if (!PermissionManager.isPermissionGroupGranted(PermissionManager.contactsPermissions)) {
                    requestContactsPermission();
                } else {
                    finish();
                }
            } else if (requestCode == 3) {
                finish();
            }
        }
    }

    private void requestContactsPermission() {
        PermissionManager.requestPermissionGroup(this, 3);
        Analytics.logEvent("Contact_Access_Viewed", "From", fromSideBar ? "CallAssistant" : "SecurityDetail");
    }

    private void logPhoneAccessSuccess() {
        Analytics.logEvent("Phone_Access_Successful", "From", fromSideBar ? "CallAssistant" : "SecurityDetail");
    }

    private void logContactAccessSuccess() {
        Analytics.logEvent("Contact_Access_Successful", "From", fromSideBar ? "CallAssistant" : "SecurityDetail");
    }

    private void removePendingMessages() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
