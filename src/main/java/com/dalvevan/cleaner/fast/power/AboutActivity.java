/*
 * Shows the about screen with a tinted toolbar and two links, each opening its own web page
 * activity and logging which link was tapped through AnalyticsReporter. The toolbar's up button
 * closes the screen. A view event is logged on every resume, so each return to this screen counts
 * again.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class AboutActivity extends ToolbarActivity {

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ae);

        Toolbar toolbar = (Toolbar) findViewById(R.id.alv);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.a6));
        // The vector icon is tinted with the same color as the title using SRC_ATOP, so it matches
        // the title whatever color it was drawn in.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        // Enabling home-as-up makes the navigation icon send android.R.id.home, which
        // onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.a7l).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                startActivity(new Intent(AboutActivity.this, WebPageActivity.class));
                // Both links log the same event name and differ only in the FeatureName value, so
                // reports can tell them apart.
                AnalyticsReporter.logEventWithParams("About_Items_Clicked", "FeatureName", "PrivacyPolicy");
            }
        });
        findViewById(R.id.ajc).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                startActivity(new Intent(AboutActivity.this, SecondWebPageActivity.class));
                AnalyticsReporter.logEventWithParams("About_Items_Clicked", "FeatureName", "TermOfService");
            }
        });
    }

    public void onResume() {
        super.onResume();
        AnalyticsReporter.logEvent("Page_About_Viewed");
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than home goes to the superclass; home finishes the activity and returns
        // true to mark the event consumed.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
