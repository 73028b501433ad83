/*
 * Shows a full-screen prompt at app launch that invites the user to turn on the notification
 * organizer. onCreate fills in the texts and starts a flashing button that opens the organizer and
 * logs the click. It also wires a close view and records that the content was seen. onResume skips
 * ahead to the blocked-notification list once notification listener access and the organizer
 * setting are both on. onNewIntent does the same when it receives the authorization-success extra,
 * and onDestroy stops the button flashing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public class OrganizerAppLaunchActivity extends ToolbarActivity {
    private FlashButton animatedButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ic);
        // Clearing the window background drawable leaves the layout's own background as the only
        // thing drawn behind the content.
        getWindow().setBackgroundDrawable(null);
        ((TextView) findViewById(R.id.ll)).setText(R.string.tz);
        ((TextView) findViewById(R.id.li)).setText(R.string.ty);
        this.animatedButton = (FlashButton) findViewById(R.id.lc);
        // The flash repeats ten times after startFlash; onDestroy turns flashEnabled off so the
        // flashing ends with the screen.
        this.animatedButton.setRepeatCount(10);
        this.animatedButton.startFlash();
        this.animatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.info("RR_CONTENT", "OrganizerContent createContentViewStyleFive() Button is clicked");
                OrganizerLauncher.launchOrganizer(null, "AppLaunch");
                AnalyticsReporter.logEventWithParams("Content_Clicked", "Placement_Content", "AppLaunch_NotificationOrganizer");
            }
        });
        findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OrganizerAppLaunchActivity activity = OrganizerAppLaunchActivity.this;
                activity.finish();
                // Passing zero for both animations closes the screen without a transition.
                activity.overridePendingTransition(0, 0);
            }
        });
        OrganizerLauncher.recordContentViewed("AppLaunch");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose success extra is set true moves on; a null intent or a missing
        // extra does nothing.
        if (intent != null && intent.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false)) {
            intent = new Intent(this, BlockedNotificationListActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold, so a user who granted access but turned the organizer off
        // stays on this prompt; finishing keeps Back from returning here.
        if (NotificationListenerChecker.isNotificationListenerEnabled(this) && NotificationCounter.isOrganizerEnabled()) {
            Intent intent = new Intent(this, BlockedNotificationListActivity.class);
            intent.addFlags(872415232);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.animatedButton != null) {
            this.animatedButton.flashEnabled = false;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarHelper.setColor(this, -1);
    }
}
