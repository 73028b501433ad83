/*
 * Full-screen charging-report promotion, started by ChargingPageLauncher when the app launches.
 * The flashing button turns the report on through ChargingReportContentUtils.onContentClicked and
 * closes the screen. The other button only closes it, and onDestroy stops the flashing.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public class AppLaunchActivity extends ToolbarActivity {

    /**
     * Kept as a field so that onDestroy can stop its flashing.
     */
    private FlashButton flashButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        // Drops the window background so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        StatusBarHelper.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mi));

        // 闪耀效果
        flashButton = (FlashButton) findViewById(R.id.lc);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChargingReportContentUtils.onContentClicked("AppLaunch");
                finish();
                // Zero animations make the screen close without an exit transition.
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.ka).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

        final View sponsor = findViewById(R.id.a30);
        // The sponsor view is hidden whenever external ads are enabled for the ChargingReport
        // placement.
        if (ExternalAdsPolicy.isExternalAdsEnabled("ChargingReport")) {
            sponsor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flashButton != null) {
            flashButton.flashing = false;
        }
    }

}
