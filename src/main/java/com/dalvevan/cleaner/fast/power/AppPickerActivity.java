/*
 * Builds the list of apps a user may add to the battery saver's ignore list and writes the chosen
 * packages back through BatterySaverProvider. onCreate filters the installed apps once and hands
 * the rows to AppPickerAdapter, and the Add button reads the adapter's selectedPackages before
 * closing.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers installed apps that are neither on the ignore list nor excluded by MemoryQueryConfig. The
 * packages checked here are added to the ignore list when Add is pressed.
 */
public class AppPickerActivity extends ToolbarActivity {
    private ListView listView;
    private AppPickerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getResources().getString(R.string.a2m));
        toolbar.setBackgroundColor(getResources().getColor(R.color.kw));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.bx);
        // Read once here; packages already on it are left out of the rows.
        ArrayList<String> ignoreList = BatterySaverProvider.getIgnoreList();
        List<AppPickerAdapter.AppPickerItem> items = new ArrayList<>();
        List<ApplicationInfo> installedApplications = AppLabelCache.INSTANCE.getInstalledApps();
        // Runs before the loop, which reads MemoryQueryConfig.ignoredPackages.
        MemoryQueryConfig.newAppFilterRule();
        for (ApplicationInfo appInfo : installedApplications) {
            if (!ignoreList.contains(appInfo.packageName) &&
                    !MemoryQueryConfig.IgnoredAppFilterRule.isIgnoredPackage(appInfo.packageName)) {
                String name = AppLabelCache.INSTANCE.getLabel(appInfo);
                items.add(new AppPickerAdapter.AppPickerItem(name, appInfo.packageName));
            }
        }
        adapter = new AppPickerAdapter(this, items);
        listView.setAdapter(adapter);
        Button addBtn = (Button) findViewById(R.id.kt);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // An empty selection writes nothing; either way the screen closes, and
                // IgnoreListActivity, which opens it, reloads its list in onResume.
                if (!adapter.selectedPackages.isEmpty()) {
                    BatterySaverProvider.addIgnoreList(adapter.selectedPackages);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's Up arrow closes the screen without saving any checked packages.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
