package com.dalvevan.cleaner.fast.power;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bridazo.test.module.batterysaver.view.BatteryCleanView;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;

/**
 * Hibernates the apps chosen on the detail page one after another (their background processes are
 * stopped), records the clean and opens the done page.
 */
public class BatterySaverCleanActivity extends ToolbarActivity {

    static final String EXTRA_ITEMS = "EXTRA_BATTERY_SAVER_TO_BE_CLEARED_ITEMS_INFO";
    static final String EXTRA_COLOR = "EXTRA_BATTERY_SAVER_CURRENT_COLOR";
    private static final long STEP_MILLIS = 300L;

    private final Handler handler = new Handler();
    private ArrayList<HSAppUsageInfo> apps;
    private TextView appNameView;
    private TextView countView;
    private int savedMinutes;
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver_clean);
        apps = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        if (apps == null) {
            apps = new ArrayList<>();
        }
        int color = getIntent().getIntExtra(EXTRA_COLOR, ColorCompat.getColor(this, R.color.i8));
        findViewById(R.id.battery_clean_root).setBackgroundColor(color);
        ((BatteryCleanView) findViewById(R.id.battery_clean_view)).setBackgroundPaintColor(color);
        appNameView = (TextView) findViewById(R.id.battery_clean_app);
        countView = (TextView) findViewById(R.id.battery_clean_count);
        handler.post(hibernateNext);
    }

    private final Runnable hibernateNext = new Runnable() {
        @Override
        public void run() {
            if (index >= apps.size()) {
                finishClean();
                return;
            }
            HSAppUsageInfo info = apps.get(index++);
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(info.getPackageName());
            savedMinutes += info.d();
            appNameView.setText(info.getAppName());
            countView.setText(getString(R.string.battery_saver_progress, index, apps.size()));
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    private void finishClean() {
        BatterySaverProvider.recordClean(savedMinutes);
        AnalyticsReporter.logEvent("Battery_CleanDone_Viewed");
        PromoteUtil.startPromoteActivity(this, "BatterySaver", getString(R.string.d8),
                getString(R.string.us), getString(R.string.battery_saver_extended, savedMinutes));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
