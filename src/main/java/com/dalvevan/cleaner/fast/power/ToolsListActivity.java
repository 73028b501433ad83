/*
 * Screen that lists the CardItemSpec entries registered in CardManager, shown in a RecyclerView
 * through a CardItemModel adapter. onResume rebinds every row so the switches re-read settings
 * changed elsewhere. onDestroy calls release on each item, so items that hold helpers, such as the
 * scan and engine rows, drop them.
 */
package com.dalvevan.cleaner.fast.power;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class ToolsListActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private CardItemModel adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cg);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.mi));
        toolbar.setTitle(this.getString(R.string.a4x));
        Drawable upArrow = VectorDrawableCompat.create(this.getResources(), R.drawable.g_, null);
        upArrow.setColorFilter(ColorCompat.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CardManager registry = CardManager.getInstance();
        // An empty registry is passed to the adapter as null rather than as an empty list.
        adapter = new CardItemModel(this, registry.cardItems.size() <= 0 ? null : registry.cardItems);
        recyclerView = (RecyclerView) this.findViewById(R.id.age);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding re-reads each setting, because the items set their switches from stored values
        // in bindViewHolder.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every card's release is called, so helpers created by clicks are dropped along with the
        // screen.
        for (CardItemSpec item : adapter.items) {
            item.release();
        }
    }

    @Override
    public void setStatusBarColor() {
        // Overrides the status bar color with R.color.kx for this screen.
        StatusBarUtils.setColor(this, ColorCompat.getColor(this, R.color.kx));
    }
}
