package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;

/**
 * Shows the result of the last cooling again, as the done page.
 */
public class CpuCoolerResultActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpuCoolerScanActivity.showResult(this, CpuCoolerManager.getCooledTemperature(false),
                CallAssistantManager.isCelsiusTemperatureUnit(this));
        finish();
    }
}
