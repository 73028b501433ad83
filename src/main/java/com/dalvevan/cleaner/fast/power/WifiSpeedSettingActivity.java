/*
 * A settings screen with one toggle for the Wi-Fi speed monitor. It is opened from the alert's
 * settings view. The toolbar is styled and the status bar is coloured to match. The switch mirrors
 * WifiSpeedMonitorPrefs when the screen is created and on every resume, and tapping the row flips
 * that stored preference.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class WifiSpeedSettingActivity extends LanguageAwareActivity {

    private SwitchCompat wifiSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        // The status bar takes the toolbar colour only when the background is a plain
        // ColorDrawable. Other backgrounds leave the status bar as it is.
        if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
            int colorPrimary = ((ColorDrawable) toolbar.getBackground()).getColor();
            StatusBarHelper.setStatusBarColor(this, colorPrimary);
        }

        final Toolbar toolbarV7 = (Toolbar) findViewById(R.id.alv);
        toolbarV7.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbarV7.setTitle(getString(R.string.a_t));
        // The navigation icon is tinted with the same colour as the title.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ga, null);
        drawable.setColorFilter(ColorCompat.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbarV7.setNavigationIcon(drawable);
        setSupportActionBar(toolbarV7);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.wifiSwitch = (SwitchCompat) findViewById(R.id.aj7);
        findViewById(R.id.ab_).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The new value is read from the stored preference, not from the switch, so the
                // switch and the preference cannot drift apart.
                boolean couldMonitor = !WifiSpeedMonitorPrefs.isMonitorOpen();
                wifiSwitch.setChecked(couldMonitor);
                WifiSpeedMonitorPrefs.setMonitorOpen(couldMonitor, "AlertSetting");
                AnalyticsReporter.logEvent("WiFi_Speed_AlertSetting_Clicked");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume so that changes made elsewhere while the screen was hidden show
        // up.
        wifiSwitch.setChecked(WifiSpeedMonitorPrefs.isMonitorOpen());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        final int id = item.getItemId();
        // The up arrow just finishes this screen. Any other item goes to the default handler.
        if (id == android.R.id.home) {
            this.finish();
            result = true;
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
