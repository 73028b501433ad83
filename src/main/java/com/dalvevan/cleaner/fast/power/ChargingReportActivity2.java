/*
 * Settings screen with a master charging-report switch and two dependent rows, one for the
 * full-charge notice and one for the high-temperature notice. onCreate sets up the toolbar and
 * click listeners, and onResume reloads every switch from CallAssistantManager so the screen
 * matches the stored values each time it is shown. The master row's listener writes the new value,
 * then reads it back to decide whether the dependent rows are enabled. Turning it on also forces
 * both notices on, while turning it off leaves their values alone and only dims and disables their
 * rows.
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

public class ChargingReportActivity2 extends ToolbarActivity {
    private SwitchCompat chargingSwitch;
    private SwitchCompat reportSwitch;
    private SwitchCompat alertSwitch;
    /**
     * Dependent rows; their clickable flag and alpha (1 or 0.38) follow the master setting.
     */
    private View reportRow;
    private View alertRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.av);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.f6));

        // Tints the vector up arrow with the same color as the title text so the navigation icon
        // matches it.
        Drawable upArrow = VectorDrawableCompat.create(getResources(), R.drawable.ga, null);
        upArrow.setColorFilter(ColorCompat.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chargingSwitch = (SwitchCompat) findViewById(R.id.aj5);
        reportSwitch = (SwitchCompat) findViewById(R.id.aj3);
        alertSwitch = (SwitchCompat) findViewById(R.id.aj4);
        // This listener uses reportRow and alertRow, which are assigned further down; that works
        // because it can only run on a click after onCreate has returned.
        findViewById(R.id.ab8).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Recorded on every click, whether the switch is being turned on or off.
                WifiPrefs.markOptimizerItemDone(ChargingReportActivity2.this, "charging_report_clicked");
                chargingSwitch.setChecked(!chargingSwitch.isChecked());

                // The analytics event is sent only for the on-to-off change.
                if(!chargingSwitch.isChecked()) {
                    Analytics2.track("topic-1523342656474-160", "chargingreport_close");
                }

                CallAssistantManager.setChargingReportOpen(ChargingReportActivity2.this, chargingSwitch.isChecked());

                // The branch follows the value read back from CallAssistantManager rather than the
                // switch itself.
                if (CallAssistantManager.isChargingReportOpen(ChargingReportActivity2.this)) {
                    reportRow.setClickable(true);
                    reportRow.setAlpha(1f);
                    alertRow.setClickable(true);
                    alertRow.setAlpha(1f);
                    reportSwitch.setChecked(true);
                    CallAssistantManager.setChargingFullPowerNoticeOpen(ChargingReportActivity2.this, true);
                    alertSwitch.setChecked(true);
                    CallAssistantManager.setBatteryHighTemperatureNoticeOpen(ChargingReportActivity2.this, true);
                } else {
                    reportRow.setClickable(false);
                    reportRow.setAlpha(0.38f);
                    alertRow.setClickable(false);
                    alertRow.setAlpha(0.38f);
                }
            }
        });

        reportRow = findViewById(R.id.a15);
        reportRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the switch and writes the new value; clicks reach here only while the row
                // is clickable, that is while the master setting is on.
                reportSwitch.setChecked(!reportSwitch.isChecked());
                CallAssistantManager.setChargingFullPowerNoticeOpen(ChargingReportActivity2.this, reportSwitch.isChecked());
            }
        });

        alertRow = findViewById(R.id.a16);
        alertRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                alertSwitch.setChecked(!alertSwitch.isChecked());
                CallAssistantManager.setBatteryHighTemperatureNoticeOpen(ChargingReportActivity2.this, alertSwitch.isChecked());
            }
        });

        // The view is hidden when ExternalAdsPolicy reports "ChargingReport" enabled, and shown
        // otherwise.
        findViewById(R.id.a31).setVisibility(ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs all three switches from CallAssistantManager each time the screen returns to the
        // foreground.
        chargingSwitch.setChecked(CallAssistantManager.isChargingReportOpen(this));
        reportSwitch.setChecked(CallAssistantManager.isChargingFullPowerNoticeOpen(this));
        alertSwitch.setChecked(CallAssistantManager.isBatteryHighTemperatureNoticeOpen(this));
        // Runs after onCreate's setOnClickListener calls, which make each row clickable, so a
        // disabled master setting leaves the rows truly unclickable.
        if (CallAssistantManager.isChargingReportOpen(this)) {
            reportRow.setClickable(true);
            reportRow.setAlpha(1f);
            alertRow.setClickable(true);
            alertRow.setAlpha(1f);
        } else {
            reportRow.setClickable(false);
            reportRow.setAlpha(0.38f);
            alertRow.setClickable(false);
            alertRow.setAlpha(0.38f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
