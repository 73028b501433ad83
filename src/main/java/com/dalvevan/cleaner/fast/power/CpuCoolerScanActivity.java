package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooling page: closes the apps chosen on the optimize page, measures the temperature again,
 * records how much it dropped and opens the result page.
 */
public class CpuCoolerScanActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_cooler_scan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getString(R.string.jr));
        setSupportActionBar(toolbar);

        List<String> selected = getIntent().getStringArrayListExtra("EXTRA_KEY_SELECTED_APP_LIST");
        int shownTemperature = getIntent().getIntExtra("EXTRA_KEY_CPU_TEMPERATURE", 0);
        final boolean celsius = CallAssistantManager.isCelsiusTemperatureUnit(this);
        final float startCelsius = celsius ? shownTemperature : (shownTemperature - 32f) / 1.8f;
        ((TextView) findViewById(R.id.an3)).setText(String.valueOf(shownTemperature));

        List<HSAppMemory> targets = new ArrayList<>();
        for (HSAppMemory memory : CpuCoolerManager.getInstance().items) {
            if (selected != null && selected.contains(memory.getPackageName())) {
                targets.add(memory);
            }
        }
        MemoryScanner.getInstance().startClean(targets, new MemoryScanner.MemoryListener() {
            @Override
            public void onSucceeded(List<HSAppMemory> list, long totalSize) {
                int cooled = Math.max(0, Math.round(startCelsius - CpuMonitor.getInstance().getCpuTemperature()));
                CpuCheckTimes.recordClean(cooled);
                CpuCoolerManager.getInstance().items.clear();
                showResult(CpuCoolerScanActivity.this, cooled, celsius);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                finish();
            }
        }, null);
    }

    static void showResult(android.app.Activity activity, int cooledCelsius, boolean celsius) {
        String degrees = celsius ? cooledCelsius + activity.getString(R.string.a8c)
                : Math.round(cooledCelsius * 1.8f) + activity.getString(R.string.a8d);
        PromoteUtil.startPromoteActivity(activity, "CpuCooler", activity.getString(R.string.jr),
                activity.getString(R.string.us), activity.getString(R.string.ih, degrees));
    }
}
