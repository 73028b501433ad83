/*
 * Settings screen where the user turns push notifications on or off per feature. Each visible row
 * click flips its switch, stores the new value through CallAssistantManager, and logs an analytics
 * event when the feature is turned off. A separate hidden call-log row stores its value elsewhere.
 * Switches and rows are distinct views: the listener sits on the row container, and the switch
 * inside it only shows the state.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Push关闭通知栏页面
 */
public class PushNotificationSettingsActivity extends ToolbarActivity {

    /**
     * Builds the per-feature push toggles. Each switch first shows the value stored in
     * CallAssistantManager. Each row click then flips its switch and writes the new value straight
     * back, so the screen and the stored setting change together on every tap.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.alv);
        setSupportActionBar(mToolbar);
        // Safe to dereference because setSupportActionBar was just called; the navigation icon
        // finishes this Activity rather than going to a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each switch is matched with a separate row id further down; the row, not the switch,
        // receives the click and toggles the switch.
        final SwitchCompat boostSwitch = (SwitchCompat) findViewById(R.id.afw);
        final SwitchCompat junkSwitch = (SwitchCompat) findViewById(R.id.ag_);
        final SwitchCompat cpuSwitch = (SwitchCompat) findViewById(R.id.ag4);
        final SwitchCompat batterySwitch = (SwitchCompat) findViewById(R.id.afu);
        final SwitchCompat abnormalDataUsageSwitch = (SwitchCompat) findViewById(R.id.afs);
        final SwitchCompat fullScanSwitch = (SwitchCompat) findViewById(R.id.ag6);
        final SwitchCompat gameBoosterSwitch = (SwitchCompat) findViewById(R.id.ag8);
        final SwitchCompat securitySwitch = (SwitchCompat) findViewById(R.id.agb);
        final SwitchCompat wifiBoostSwitch = (SwitchCompat) findViewById(R.id.agd);
        final SwitchCompat browsingHistorySwitch = (SwitchCompat) findViewById(R.id.afy);
        final SwitchCompat clipBoardSwitch = (SwitchCompat) findViewById(R.id.ag2);
        final SwitchCompat callLogSwitch = (SwitchCompat) findViewById(R.id.ag0);

        // Initial states come from CallAssistantManager before any click listener is attached.
        boostSwitch.setChecked(CallAssistantManager.isNotificationBoostOpen(this));
        junkSwitch.setChecked(CallAssistantManager.isNotificationJunkOpen(this));
        cpuSwitch.setChecked(CallAssistantManager.isNotificationCpuOpen(this));
        batterySwitch.setChecked(CallAssistantManager.isNotificationBatteryOpen(this));
        abnormalDataUsageSwitch.setChecked(CallAssistantManager.isNotificationAbnormalDataUsageOpen(this));
        fullScanSwitch.setChecked(CallAssistantManager.isNotificationFullScanOpen(this));
        gameBoosterSwitch.setChecked(CallAssistantManager.isNotificationGameBoosterOpen(this));
        securitySwitch.setChecked(CallAssistantManager.isNotificationSecurityOpen(this));
        wifiBoostSwitch.setChecked(CallAssistantManager.isNotificationWifiBoostOpen(this));
        browsingHistorySwitch.setChecked(CallAssistantManager.isNotificationBrowsingHistoryOpen(this));
        clipBoardSwitch.setChecked(CallAssistantManager.isNotificationClipBoardOpen(this));

        // This row is hidden, so a tap cannot reach its handler while it stays GONE. Its value
        // lives in its own PreferenceStore file, not in CallAssistantManager.
        View callLogItem = findViewById(R.id.afz);
        callLogItem.setVisibility(View.GONE);

        // Reads the switch, flips it and stores the new value under PREF_KEY_CALL_LOG_PUSH; unlike
        // the other rows it logs no analytics event.
        callLogItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = callLogSwitch.isChecked();
                callLogSwitch.setChecked(!checked);

                boolean isOn = !checked;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_setting").putBoolean("PREF_KEY_CALL_LOG_PUSH", isOn);
            }
        });

        // checked holds the state before the tap, so true means the user is turning Boost off: the
        // switch becomes unchecked, false is stored, and an event with FeatureName Boost is
        // logged. Turning it on logs nothing.
        findViewById(R.id.afv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = boostSwitch.isChecked();
                boostSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationBoostOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "Boost");
                }
            }
        });

        // Same pattern for Junk notifications: store the flipped value, and log the off event only
        // when the switch was on before the tap.
        findViewById(R.id.ag9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = junkSwitch.isChecked();
                junkSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationJunkOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "Junk");
                }
            }
        });

        // Same pattern for CPU notifications; the logged FeatureName is the literal CPU.
        findViewById(R.id.ag3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = cpuSwitch.isChecked();
                cpuSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationCpuOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "CPU");
                }
            }
        });

        // Same pattern for Battery notifications, logging FeatureName Battery when turned off.
        findViewById(R.id.aft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = batterySwitch.isChecked();
                batterySwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationBatteryOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "Battery");
                }
            }
        });

        // Same pattern for abnormal data usage notifications; the logged name is
        // AbnormalDataUsage.
        findViewById(R.id.afr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = abnormalDataUsageSwitch.isChecked();
                abnormalDataUsageSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationAbnormalDataUsageOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "AbnormalDataUsage");
                }
            }
        });

        // Same pattern for full-scan notifications, logged as FullScan when switched off.
        findViewById(R.id.ag5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = fullScanSwitch.isChecked();
                fullScanSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationFullScanOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "FullScan");
                }
            }
        });

        // Same pattern for game booster notifications; the logged FeatureName is GameBoost, which
        // differs from the switch and setter names, so the event value must be changed here if it
        // ever needs to match.
        findViewById(R.id.ag7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = gameBoosterSwitch.isChecked();
                gameBoosterSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationGameBoosterOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "GameBoost");
                }
            }
        });

        // Same pattern for security notifications, logged as Security when turned off.
        findViewById(R.id.aga).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = securitySwitch.isChecked();
                securitySwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationSecurityOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "Security");
                }
            }
        });

        // Same pattern for WiFi boost notifications, logged as WifiBoost when turned off.
        findViewById(R.id.agc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = wifiBoostSwitch.isChecked();
                wifiBoostSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationWifiBoostOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "WifiBoost");
                }
            }
        });

        // Same pattern for browsing-history notifications, logged as BrowsingHistory when turned
        // off.
        findViewById(R.id.afx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = browsingHistorySwitch.isChecked();
                browsingHistorySwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationBrowsingHistoryOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "BrowsingHistory");
                }
            }
        });

        // Same pattern for clipboard notifications; the event spells the name Clipboard, while the
        // setter uses ClipBoard.
        findViewById(R.id.ag1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = clipBoardSwitch.isChecked();
                clipBoardSwitch.setChecked(!checked);
                boolean isOn = !checked;
                CallAssistantManager.setNotificationClipBoardOpen(PushNotificationSettingsActivity.this, isOn);
                if (checked) {
                    AnalyticsReporter.logEventWithParams("Push_NotificationSettings_Off_Clicked", "FeatureName", "Clipboard");
                }
            }
        });
    }
}
