/*
 * Shows the installed, non-system apps other than this one as a checkable list, and keeps a
 * whitelist in ETagStore in step with each tap. onCreate reads the current whitelist from the
 * second map returned by ETagStore.getMaps(), builds one AppItem per qualifying app with its
 * checked state taken from that map, sorts the items and hands them to an ItemAdapter. Each
 * AppItem flips its own selected flag when its row is clicked and writes the change to ETagStore
 * at once, so nothing has to be saved when the screen closes. The result is set to RESULT_OK with
 * an empty intent during creation, so the caller gets OK however the screen is left.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppSelectActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.b9);
        getWindow().setBackgroundDrawable(null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(getString(R.string.nj));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ab0);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Only the keys of this map are consulted: a package counts as whitelisted when its name
        // is a key, whatever the stored value.
        Map<String, Long> eTagsWhiteList = ETagStore.getMaps()[1];
        List<AbstractItem> mItems = new ArrayList<>();
        for (ApplicationInfo ai : AppLabelCache.INSTANCE.getInstalledApps()) {
            // An app is listed only if NetworkUtils still reports it installed, it is not this
            // app's own package, and its FLAG_SYSTEM bit is clear; the AND leaves either 0 or the
            // flag value, so "<= 0" means the flag is not set.
            if (NetworkUtils.isPackageInstalled(this, ai.packageName)
                    && !TextUtils.equals(getPackageName(), ai.packageName)
                    && (ai.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                mItems.add(new AppItem(AppLabelCache.INSTANCE.getLabel(ai), ai.packageName, eTagsWhiteList.keySet().contains(ai.packageName)));
            }
        }

        // Unselected apps come first, then selected ones, each group ordered by a case-sensitive
        // String.compareTo on the label. For example, "B" unchecked, "A" checked and "C" unchecked
        // sort as B, C, A. The sort runs once here, so toggling a row later does not move it. The
        // casts require every item in the list to be an AppItem.
        Collections.sort(mItems, new Comparator<AbstractItem>() {
            @Override
            public int compare(AbstractItem o1, AbstractItem o2) {
                AppItem a = (AppItem) o1;
                AppItem b = (AppItem) o2;
                if (!a.selected && b.selected) {
                    return -1;
                } else if (a.selected && !b.selected) {
                    return 1;
                } else {
                    return a.label.compareTo(b.label);
                }
            }
        });
        recyclerView.setAdapter(new ItemAdapter<AbstractItem>(mItems));

        // Gives every row zero offsets except the first, which gets a top offset of the hr
        // dimension, so the space appears only above the list and not between rows.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Rect emptyRect = new Rect(0, 0, 0, 0);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // outRect is reset on every call so that offsets already in it cannot carry over
                // to rows other than the first.
                outRect.set(emptyRect);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.hr);
                }
            }
        });
        // Set once at creation, so leaving by back, the toolbar or the home item all return
        // RESULT_OK; the intent carries no extras because the choices are already stored in
        // ETagStore.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * A list row for one app. equals compares only packageName, so two items with different labels
     * or selection states are equal when their package matches.
     */
    final class AppItem extends AbstractItem {
        String label;
        String packageName;
        boolean selected;

        AppItem(String label, String packageName, boolean selected) {
            this.label = label;
            this.packageName = packageName;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof AppItem) {
                return ((AppItem) o).packageName.equals(this.packageName);
            }
            return false;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.f6;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ItemAdapter<AbstractItem> cards, LayoutInflater inflater, ViewGroup parent) {
            return new AppViewHolder(inflater.inflate(R.layout.f6, parent, false), cards);
        }

        @Override
        public void bindViewHolder(ItemAdapter<AbstractItem> cards, RecyclerView.ViewHolder holder, int position) {
            final AppViewHolder appViewHolder = (AppViewHolder) holder;
            ImageRequestFactory.buildImageRequest(AppContext.getContext()).load(packageName).into(appViewHolder.iconView);
            appViewHolder.nameView.setText(label);
            if (selected) {
                appViewHolder.checkBox.setChecked(true);
                appViewHolder.sizeView.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.checkBox.setChecked(false);
                appViewHolder.sizeView.setVisibility(View.GONE);
            }
            appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the item rather than the holder, so the state survives
                    // recycling; each toggle updates the views and calls ETagStore straight away,
                    // adding the package when checked and removing it when unchecked.
                    selected = !selected;
                    if (selected) {
                        appViewHolder.checkBox.setChecked(true);
                        appViewHolder.sizeView.setVisibility(View.VISIBLE);
                        ETagStore.addToWhiteList(packageName);
                    } else {
                        appViewHolder.checkBox.setChecked(false);
                        appViewHolder.sizeView.setVisibility(View.GONE);
                        ETagStore.removeFromWhiteList(packageName);
                    }
                }
            });
        }
    }

    /**
     * Looks up the icon, name, checkbox and size views once when the holder is created, so binding
     * does not search the layout again.
     */
    final class AppViewHolder extends CardViewHolder3 {
        ImageView iconView;
        TextView nameView;
        AppCompatCheckBox checkBox;
        TextView sizeView;

        AppViewHolder(View view, ItemAdapter<AbstractItem> cards) {
            super(view, cards);
            iconView = (ImageView) itemView.findViewById(R.id.um);
            nameView = (TextView) itemView.findViewById(R.id.ul);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.uj);
            sizeView = (TextView) itemView.findViewById(R.id.uk);
        }
    }
}
