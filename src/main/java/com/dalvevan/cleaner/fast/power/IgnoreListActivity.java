/*
 * Shows the battery saver's ignore list as named rows and lets the user remove entries or open
 * AppPickerActivity to add more. The rows are rebuilt in every onResume, so packages added in the
 * picker appear on return, and packages with no application info are skipped and dropped from the
 * fetched list. Removing a row through the RemovalListener callback deletes the package in
 * BatterySaverProvider before the row goes, and an empty list swaps the RecyclerView for a text
 * view.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IgnoreListActivity extends ToolbarActivity implements ItemAdapter.RemovalListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ItemAdapter<IgnoreListItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getResources().getString(R.string.pt));
        toolbar.setBackgroundColor(getResources().getColor(R.color.kw));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.y_);
        emptyView = (TextView) findViewById(R.id.y6);
        Button addBtn = (Button) findViewById(R.id.be);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The picker reads the ignore list itself; this screen reloads its rows in
                // onResume when the picker closes.
                startActivity(new Intent(IgnoreListActivity.this, AppPickerActivity.class));
            }
        });
        // Created without items here; onResume fills it.
        adapter = new ItemAdapter<>(null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<IgnoreListItem> items = new ArrayList<>();
        List<String> ignoreList = BatterySaverProvider.getIgnoreList();
        // Allocated only when a missing package turns up; removals wait until after the loop,
        // because removing from a list inside a for-each over it breaks the iteration.
        List<String> deletedPackages = null;
        for (String pkg : ignoreList) {
            ApplicationInfo appInfo = AppLabelCache.INSTANCE.getApplicationInfo(pkg);
            // Packages without application info are no longer installed.
            if (appInfo == null) {
                if (deletedPackages == null) {
                    deletedPackages = new ArrayList<>();
                }
                deletedPackages.add(pkg);
            } else {
                String name = AppLabelCache.INSTANCE.getLabel(appInfo);
                items.add(new IgnoreListItem(name, pkg));
            }
        }
        if (deletedPackages != null) {
            for (String pkg : deletedPackages) {
                ignoreList.remove(pkg);
            }
        }
        // With no items the list is hidden and only the empty text shows.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(items);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Layout manager, adapter and animator are set again on each resume that has items.
            recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new ItemAnimator());
            adapter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void removeItem(int position) {
        // The package name is read before the row is removed, since afterwards getItem(position)
        // would no longer point at this item.
        BatterySaverProvider.removeAppFromIgnoreList(adapter.getItem(position).packageName);
        adapter.removeItem(position);
        // Removing the last row shows the empty text.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * A non-selectable row showing the label and icon for one ignored package.
     */
    final class IgnoreListItem extends AbstractItem {
        private String appName;
        String packageName;

        @Override
        public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new IgnoreListViewHolder(inflater.inflate(R.layout.d9, parent, false), adapter);
        }

        @Override
        public final void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            IgnoreListViewHolder appHolder = (IgnoreListViewHolder) holder;
            appHolder.nameView.setText(appName);
            ImageRequestFactory.buildImageRequest(AppContext.getInstance()).load(packageName).into(appHolder.icon);
        }

        public IgnoreListItem(String name, String packageName) {
            appName = name;
            this.packageName = packageName;
            setSelectable(false);
            updateFlags();
        }

        @Override
        public final boolean equals(Object obj) {
            // Items match by package name, so two entries for one package count as equal.
            return this == obj || obj instanceof IgnoreListItem && ((IgnoreListItem) obj).packageName.equals(packageName);
        }

        @Override
        public final int getLayoutId() {
            return R.layout.d9;
        }
    }

    final class IgnoreListViewHolder extends CardViewHolder3 {
        private ImageView icon;
        private TextView nameView;

        IgnoreListViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter, true);
            icon = (ImageView) view.findViewById(R.id.y7);
            nameView = (TextView) view.findViewById(R.id.y8);
        }
    }
}
