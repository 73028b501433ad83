/*
 * Settings screen with a single switch for security-report notifications. Tapping the row flips
 * the switch and stores the new state under the key NotificationSettings reads. onResume reloads
 * the switch from that key, so it always matches what is stored. The toolbar's home button
 * finishes the screen.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SecuritySettingActivity extends ToolbarActivity {
    private SwitchCompat notificationSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.zy));
        Drawable navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.ga, null);
        // The navigation icon is tinted with the same colour as the title so the two match.
        navigationIcon.setColorFilter(ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.notificationSwitch = (SwitchCompat) findViewById(R.id.aj6);
        findViewById(R.id.ab9).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The whole row toggles the switch, and the state is read back after toggling, so
                // the stored value is the new one; the analytics event fires only when turning it
                // off.
                SecuritySettingActivity.this.notificationSwitch.setChecked(!SecuritySettingActivity.this.notificationSwitch.isChecked());
                if (!SecuritySettingActivity.this.notificationSwitch.isChecked()) {
                    AdEventTracker.logEvent("SecurityReport_Setting_Off_Clicked");
                }
                boolean checked = SecuritySettingActivity.this.notificationSwitch.isChecked();
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_report").putBoolean("PREF_KEY_SETTING_NOTIFICATION_SWITCH", checked);
            }
        });
        // When external ads are off for SecurityReport, a second string is appended to the label.
        String title = ExternalAdsPolicy.isExternalAdsEnabled("SecurityReport") ? getString(R.string.a4c) : getString(R.string.a4c) + " " + getString(R.string.hm);
        ((TextView) findViewById(R.id.a33)).setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the switch show the stored value whenever the screen
        // returns to the foreground.
        this.notificationSwitch.setChecked(NotificationSettings.isNotificationEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 = android.R.id.home
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
