/*
 * A screen that lists the packages saved in BoostCooldownStore as protected apps, with a button
 * that opens AppPickerActivity2 to add more. The list is rebuilt on every onResume, so apps picked
 * in the picker appear on return, and packages that no longer resolve to an installed app are
 * dropped from both the list and the store. The activity also serves as the CardAdapter's
 * RemoveListener: removing a row deletes the package at the same index from the store. Either the
 * list or an empty-state text is shown, never both.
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

public class ProtectedAppsActivity extends BaseActivity2 implements CardAdapter.RemoveListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CardAdapter adapter;
    /**
     * Kept in the same order as the adapter's rows, which is what lets removeItemAt use one index
     * for both.
     */
    ArrayList<String> protectedPackages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getResources().getString(R.string.pt));
        toolbar.setBackgroundColor(getResources().getColor(R.color.kw));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.y_);
        emptyView = (TextView) findViewById(R.id.y6);

        ((Button) findViewById(R.id.be)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProtectedAppsActivity.this, AppPickerActivity2.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ProtectedAppItem> data = new ArrayList<>();
        protectedPackages = BoostCooldownStore.getPackages(this);
        // Created lazily, only when some saved package is no longer installed.
        ArrayList<String> dirtyData = null;
        for (String protectedPackage : protectedPackages) {
            ApplicationInfo appInf = AppInfoHelper.instance.getApplicationInfo(protectedPackage);
            // A null ApplicationInfo means the package cannot be found, so it is marked for
            // removal and gets no row.
            if (appInf == null) {
                if (dirtyData == null) {
                    dirtyData = new ArrayList<>();
                }
                dirtyData.add(protectedPackage);
                continue;
            }
            String name = AppInfoHelper.instance.getLabel(appInf);
            data.add(new ProtectedAppItem(name, protectedPackage));
        }

        // Removal happens after the loop because changing protectedPackages while iterating over
        // it would throw ConcurrentModificationException. Afterwards the list matches the rows:
        // for [a, b, c] with b uninstalled, both become [a, c].
        if (dirtyData != null) {
            for (String dirtyPkg : dirtyData) {
                protectedPackages.remove(dirtyPkg);
                BoostCooldownStore.removePackage(this, dirtyPkg);
            }
        }

        // When the list is empty no adapter is created, so adapter stays null (or keeps the one
        // from an earlier resume).
        if (data.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // A new adapter is built on every resume, replacing the previous one.
            adapter = new CardAdapter<>(data, this);
            recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new ItemAnimator());
            adapter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and reloaded from the store in onResume.
        protectedPackages.clear();
    }

    @Override
    public final void removeItemAt(int position) {
        // Nothing happens when no adapter has been created yet.
        if (adapter != null) {
            adapter.removeItem(position);

            // The package is read before it is removed from the list, so both calls use the same
            // entry. With [a, c] and position 1, c is removed from the store and the list.
            BoostCooldownStore.removePackage(this, protectedPackages.get(position));
            protectedPackages.remove(position);

            if (protectedPackages.isEmpty()) {
                // Only the empty text is shown here; the RecyclerView's visibility is left
                // unchanged.
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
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

    final class ProtectedAppItem extends CardItem {
        private String label;
        private String packageName;

        public ProtectedAppItem(String label, String packageName) {
            super();

            this.label = label;
            this.packageName = packageName;
            // Rows cannot be selected.
            setSelectable(false);
            refresh();
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(CardAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(getLayoutId(), parent, false);
            return new ProtectedAppViewHolder(view, adapter);
        }

        @Override
        public final void bindViewHolder(CardAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
            ProtectedAppViewHolder holder = (ProtectedAppViewHolder) viewHolder;
            holder.labelView.setText(label);
            ImageLoader.buildImageRequest(AppContext.getInstance())
                    .load(packageName)
                    .into(holder.iconView);
        }

        @Override
        public final boolean equals(Object o) {
            // Two items are equal when they hold the same package name.
            return this == o || o instanceof ProtectedAppItem && ((ProtectedAppItem) o).packageName.equals(packageName);
        }

        @Override
        public final int getLayoutId() {
            return R.layout.je;
        }
    }

    final class ProtectedAppViewHolder extends CardViewHolder3 {
        private ImageView iconView;
        private TextView labelView;

        public ProtectedAppViewHolder(View itemView, CardAdapter adapter) {
            super(itemView, adapter, true);
            iconView = (ImageView) itemView.findViewById(R.id.y7);
            labelView = (TextView) itemView.findViewById(R.id.y8);
        }
    }
}
