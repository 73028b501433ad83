package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Memory boost scan page: scans the running apps, hands the list to MemoryBoostManager and opens
 * the list page (BoostDetailActivity), passing on a requested count down.
 */
public class MemoryBoostActivity extends ToolbarActivity {
    private TextView progressText;

    private final MemoryScanner.MemoryScanListener scanListener = new MemoryScanner.MemoryScanListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgressUpdated(int processedCount, int total, HSAppMemory appMemory) {
            progressText.setText(getString(R.string.memory_boost_scanning, appMemory.getAppName()));
        }

        @Override
        public void onSucceeded(List<HSAppMemory> list, long totalSize) {
            MemoryScanner.getInstance().removeListener(this);
            MemoryBoostManager.getInstance().setAppList(list);
            Intent intent = new Intent(MemoryBoostActivity.this, BoostDetailActivity.class);
            intent.putExtra("INTENT_EXTRA_NEED_COUNT_DOWN_TO_BOOST",
                    getIntent().getBooleanExtra("INTENT_EXTRA_NEED_COUNT_DOWN_TO_BOOST", false));
            startActivity(intent);
            overridePendingTransition(R.anim.a8, R.anim.a8);
            finish();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            MemoryScanner.getInstance().removeListener(this);
            PromoteUtil.startPromoteActivity(MemoryBoostActivity.this, "MemoryBoost", getString(R.string.sc), getString(R.string.us), "");
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_boost_scan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getString(R.string.sc));
        setSupportActionBar(toolbar);
        progressText = (TextView) findViewById(R.id.an0);
        MemoryScanner.getInstance().setFilter(MemoryQueryConfig.createBoostFilter(false));
        MemoryScanner.getInstance().startScan(scanListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryScanner.getInstance().removeListener(scanListener);
    }
}
