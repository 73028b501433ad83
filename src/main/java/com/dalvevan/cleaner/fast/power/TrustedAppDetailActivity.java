package com.dalvevan.cleaner.fast.power;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

/**
 * The apps trusted on the "who steals my data" page; each row can be removed from the list.
 */
public class TrustedAppDetailActivity extends ToolbarActivity {
    private WhoStealDataAdapter adapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusted_app_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitle(R.string.trusted_apps_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = findViewById(R.id.trusted_apps_empty);
        adapter = new WhoStealDataAdapter(this, WhoStealDataPrefs.getTrustedApps(), new WhoStealDataAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        });
        adapter.removeEmptyItems();
        ((ListView) findViewById(R.id.trusted_apps_list)).setAdapter(adapter);
        updateEmptyView();
    }

    void updateEmptyView() {
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
