/*
 * Lists the apps on the security ignore list by label, showing an empty-state text when nothing is
 * left. onCreate reads the stored package names from SecurityProvider and turns each into a row
 * with its app label, removing from the stored list any package whose application info cannot be
 * found. The activity is handed to the adapter as a constructor argument, and removals reach
 * onItemRemove, which deletes the row and shows the empty text once the last row is gone.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SecurityIgnoreListActivity extends ToolbarActivity implements ItemAdapter.OnItemRemoveListener {
    private TextView emptyView;
    private IgnoreListAdapter adapter;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.cc);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(getResources().getColor(R.color.mi));
        toolbar.setTitle(R.string.zi);
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        drawable.setColorFilter(getResources().getColor(R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = (TextView) findViewById(R.id.ads);

        List<String> ignoreAppList = SecurityProvider.getIgnoreList(this);
        Logger.info("SecurityIgnoreListActivity", "ignoreAppList=" + ignoreAppList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.aaz);
        List<AbstractItem> list = new ArrayList<>();
        for (String packageName : ignoreAppList) {
            // A null ApplicationInfo drops the package from the stored ignore list, not just from
            // this screen.
            ApplicationInfo info = AppInfoHelper.INSTANCE.getApplicationInfo(packageName);
            if (info == null) {
                // the app is no longer installed
                SecurityProvider.removeAppFromIgnoreList(this, packageName);
                continue;
            }
            String label = AppInfoHelper.INSTANCE.getAppLabel(info);
            AbstractItem item = new IgnoreListAdapter.CacheItem(label, packageName);
            list.add(item);
        }

        // Shown when the stored list was empty or every package in it was dropped above.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter = new IgnoreListAdapter(list, this, this);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new ItemAnimator());
        adapter.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        boolean bool = true;
        // The toolbar's up arrow closes the screen; any other item goes to the superclass.
        if (paramMenuItem.getItemId() == android.R.id.home) {
            finish();
            return bool;
        }
        bool = super.onOptionsItemSelected(paramMenuItem);
        return bool;
    }

    @Override
    public final void onItemRemove(int position) {
        adapter.remove(position);
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
