/*
 * A picker screen that lists every installed app that is neither saved in BoostCooldownStore
 * already nor matched by the ignored-app filter, sorted in the order AppInfoHelper returns them.
 * The user checks apps in an AppPickerAdapter2, and the bottom button saves the adapter's selected
 * package names to the store and closes the screen.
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

public class AppPickerActivity2 extends BaseActivity2 {
    private AppPickerAdapter2 adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getResources().getString(R.string.a2m));
        toolbar.setBackgroundColor(getResources().getColor(R.color.kw));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.bx);
        ArrayList<String> savedPackages = BoostCooldownStore.getPackages(this);
        List<AppPickerAdapter2.AppEntry> entries = new ArrayList<>();
        List<ApplicationInfo> apps = AppInfoHelper.instance.getInstalledApps();
        // Called once before the loop that queries the ignored-package rule.
        MemoryQueryConfig.newAppFilterRule();
        for (ApplicationInfo app : apps) {
            // Apps already saved are left out, so the list only offers apps not yet picked.
            if (savedPackages.contains(app.packageName) || MemoryQueryConfig.IgnoredAppFilterRule.isIgnoredPackage(app.packageName)) {
                continue;
            }

            // The label is what the row shows; the package name is what gets saved.
            String name = AppInfoHelper.instance.getLabel(app);
            entries.add(new AppPickerAdapter2.AppEntry(name, app.packageName));
        }
        adapter = new AppPickerAdapter2(this, entries);
        listView.setAdapter(adapter);

        ((Button) findViewById(R.id.kt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only the packages checked during this visit; leaving through the Up button
                // saves nothing.
                BoostCooldownStore.savePackages(AppPickerActivity2.this, adapter.selectedPackages);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The Up arrow closes the picker without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public int getCurrentTheme() {
        return R.style.ep;
    }
}
