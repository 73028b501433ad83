/*
 * Shows a full-screen prompt that asks first for the phone permission group, then for the contacts
 * group, so the call assistant can be turned on. The button requests phone access with request
 * code 1 and contacts access with code 3, and finishFlow enables reminders once both are granted.
 * When a denial comes with shouldShowRationale false, a guide is shown. If the guide is denied,
 * the handler polls once a second for up to 60 seconds and relaunches this activity when access is
 * granted. That relaunch arrives in onNewIntent, which continues the flow. Each onCreate also
 * records the promote time and count.
 */
package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.RippleButton;

public class CallAssistantPermissionActivity2 extends LanguageAwareActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private RippleButton actionButton;
    private ImageView checkIcon;

    // Messages 1 and 2 poll for the phone and contacts permissions, message 3 stops polling
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each poll checks the group once. If it is granted, the poll reports success,
            // relaunches the screen and clears the queue; otherwise it schedules itself again in
            // 1000 ms.
            if (msg.what == 1) {
                if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions)) {
                    CallAssistantPermissionActivity2.reportPhoneAccessSuccess();
                    // NEW_TASK is needed because the start goes through the application context.
                    // CLEAR_TOP with SINGLE_TOP brings the existing instance forward and delivers
                    // onNewIntent.
                    Intent intent = new Intent(AppContext.getContext(), CallAssistantPermissionActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                    // Removing every message also cancels the pending stop message 3.
                    removePendingMessages();
                } else {
                    sendEmptyMessageDelayed(1, 1000L);
                }
            }

            if (msg.what == 2) {
                if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
                    onContactGranted();
                    Intent intent = new Intent(AppContext.getContext(), CallAssistantPermissionActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                    removePendingMessages();
                } else {
                    sendEmptyMessageDelayed(2, 1000L);
                }
            }

            if (msg.what == 3) {
                removePendingMessages();
            }
        }
    };

    static void onContactGranted() {
        reportContactAccessSuccess();
    }

    @Override
    public int getCurrentTheme() {
        return R.style.dz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setupStatusBar(this);
        }

        iconView = (ImageView) findViewById(R.id.a_4);
        titleView = (TextView) findViewById(R.id.td);
        subtitleView = (TextView) findViewById(R.id.adk);
        actionButton = (RippleButton) findViewById(R.id.a5g);
        // The button's ripple animation repeats 10 times.
        actionButton.setRepeatCount(10);
        actionButton.startRipple();
        checkIcon = (ImageView) findViewById(R.id.ka);
        // VectorDrawableCompat.create can return null; when it does not, the drawable is tinted
        // with color mi using SRC_ATOP.
        Drawable checkDrawable = VectorDrawableCompat.create(getResources(), R.drawable.l0, null);
        if (checkDrawable != null) {
            checkDrawable.setColorFilter(ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
            checkIcon.setImageDrawable(checkDrawable);
        }

        findViewById(R.id.kb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkIcon.setVisibility(View.VISIBLE);

        Resources resources = getResources();
        String title = resources.getString(R.string.e1);
        titleView.setText(title + "");
        subtitleView.setText(R.string.e5);

        // The privacy text is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String privacy = getString(R.string.hl);
            TextView privacyView = (TextView) findViewById(R.id.aq);
            privacyView.setText(privacy);
        }

        Drawable icon = VectorDrawableCompat.create(resources, R.drawable.d2, null);
        iconView.setImageDrawable(icon);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsReporter.logEventWithParams("CallAss_Spread_Button_Clicked", "SceneType", "Call", "AlertType", "Syn", "osversion", String.valueOf(Build.VERSION.SDK_INT));
                // When ContactUtils.isReady is true, the screen shows a toast, enables reminders
                // and closes without asking for anything. Otherwise it asks for the phone group
                // first, then contacts, and finishes if both are already granted.
                if (!ContactUtils.isReady()) {
                    if (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions)) {
                        // Request code 1 means phone and code 3 means contacts, and
                        // onRequestPermissionsResult and handlePermissionResult rely on these
                        // values.
                        AccessibilityUtil.requestPermissionGroup(CallAssistantPermissionActivity2.this, 1);
                        Analytics3.logEvent("Phone_Access_Viewed", "From", "Call");
                    } else if (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
                        requestContactPermission();
                    } else {
                        finishFlow();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.dw, Toast.LENGTH_SHORT).show();
                    CallAssistantManager.enableCallAndMessageReminders(CallAssistantPermissionActivity2.this);
                    finish();
                }
            }
        });
        // Each creation stores the show time and increments the count that
        // PromoteCounter.getPromoteCount reads.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle").saveLong("PREF_KEY_LAST_TIME_OF_SHOWING_CALL_IDLE_PROMOTE", System.currentTimeMillis());
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle").saveInt("PREF_KEY_PROMOTE_COUNT", PromoteCounter.getPromoteCount() + 1);
        AnalyticsReporter.logEventWithParams("CallAss_Spread_Viewed", "SceneType", "Call", "AlertType", "Syn", "osversion", String.valueOf(Build.VERSION.SDK_INT));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop finishes the screen, so it never stays in the back stack, unless a grant poll is
        // still pending.
        if (!handler.hasMessages(1) && !handler.hasMessages(2)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and an empty result array, as happens when a
        // request is cancelled, is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once phone access is granted, the flow moves on to contacts, or finishes if
                // contacts is already granted.
                if (requestCode == 1) {
                    reportPhoneAccessSuccess();

                    if (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
                        requestContactPermission();
                    } else {
                        finishFlow();
                    }
                } else if (requestCode == 3) {
                    reportContactAccessSuccess();
                    finishFlow();
                }
            } else if (!PermissionCompat.shouldShowRationale(this, requestCode == 1 ? AccessibilityUtil.phonePermissions[0] : AccessibilityUtil.contactsPermissions[0])) {
                AccessibilityUtil.requestPermissionWithGuide(this, requestCode, new AccessibilityUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        handlePermissionResult(requestCode);
                    }

                    @Override
                    public void onDenied() {
                        // Any old messages are cleared first. The poll then starts for the group
                        // that was asked for (code 1 polls with message 1, any other code with
                        // message 2), and a stop is queued after 60000 ms, which allows about 60
                        // polls.
                        removePendingMessages();
                        handler.sendEmptyMessageDelayed(requestCode == 1 ? 1 : 2, 1000L);
                        handler.sendEmptyMessageDelayed(3, 60000L);
                    }
                });
            } else {
                // When a rationale can still be shown, the result is handled without the guide.
                handlePermissionResult(requestCode);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This runs when a poll relaunches the screen. If both groups are granted, the flow
        // finishes; if only phone is granted, contacts is requested next; if neither is, nothing
        // happens.
        if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions) && AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
            finishFlow();
        } else if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions)) {
            requestContactPermission();
        }
    }

    @Override
    public void onDestroy() {
        // The ripple is stopped and the pending messages are removed before the handler reference
        // is dropped.
        actionButton.rippling = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        removePendingMessages();
        handler = null;
        super.onDestroy();
    }

    final void finishFlow() {
        // Reminders are enabled only when both groups are granted; otherwise the screen just
        // closes.
        if (AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.phonePermissions) && AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
            CallAssistantManager.enableCallAndMessageReminders(this);
        }
        finish();
    }

    /**
     * Unlike finishFlow, this path never enables reminders; it only asks for contacts next or
     * closes.
     */
    private void handlePermissionResult(int requestCode) {
        if (requestCode == 1) {
            if (!AccessibilityUtil.isPermissionGroupGranted(AccessibilityUtil.contactsPermissions)) {
                requestContactPermission();
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            finish();
        }
    }

    final void requestContactPermission() {
        AccessibilityUtil.requestPermissionGroup(this, 3);
        Analytics3.logEvent("Contact_Access_Viewed", "From", "Call");
    }

    private static void reportPhoneAccessSuccess() {
        Analytics3.logEvent("Phone_Access_Successful", "From", "Call");
    }

    private static void reportContactAccessSuccess() {
        Analytics3.logEvent("Contact_Access_Successful", "From", "Call");
    }

    private void removePendingMessages() {
        // Passing a null token removes every pending message and callback from the handler.
        handler.removeCallbacksAndMessages(null);
    }
}
