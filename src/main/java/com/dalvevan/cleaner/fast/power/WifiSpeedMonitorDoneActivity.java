/*
 * Shows the done page for the WiFi speed monitor, with a toolbar whose home button closes the page
 * and a button that turns the monitor on with entrance "Promote" and then closes. Each creation
 * also raises the shared visit count by one and stamps the current time as the last display time.
 * WifiSpeedMonitorRecommend.isValid checks these two values before offering this page again.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class WifiSpeedMonitorDoneActivity extends DonePageActivity4 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr);
        // With a null background the window draws nothing behind the content layout.
        this.getWindow().setBackgroundDrawable((Drawable)null);
        final Toolbar toolbar = (Toolbar)this.findViewById(R.id.alv);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.a_s));
        toolbar.setNavigationIcon(R.drawable.ga);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        EventTracker.logEvent("donepage_viewed");

        ((View)this.findViewById(R.id.ru)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WifiSpeedMonitorPrefs.setMonitorOpen(true, "Promote");
                WifiSpeedMonitorDoneActivity.this.finish();
            }
        });
        PreferenceStore visitCountStore = PreferenceStore.getInstance(AppContext.getContext(), "pref_key_current_visit_count");
        // A read-then-write increment starting from 0, so the first visit stores 1. With a limit
        // of 3, isValid passes only while the stored count is 0, 1 or 2.
        visitCountStore.putInt("pref_key_current_visit_count", visitCountStore.getInt("pref_key_current_visit_count", 0) + 1);
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_wifi_external_content").putLong("PREF_KEY_LAST_DISPLAY_TIME", System.currentTimeMillis());
    }

    @Override
    public final String getContentType() {
        return "WiFiSpeedMonitor";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
