/*
 * Shows a screen with a toolbar that has a tinted up icon and an options menu, where item g0 opens
 * CallAssistantSettingsActivity. On API 19 and above, the status bar is made translucent and the
 * view with id alz is padded down by the status bar height. Back uses custom transition
 * animations.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class ToolbarActivity2 extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        // Removes the window background, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a6);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mi));
        toolbar.setTitle(getString(R.string.sw));
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.g_, null);
        // The tinted icon is set only if the vector drawable loads; otherwise the toolbar keeps
        // its default navigation icon.
        if (icon != null) {
            icon.setColorFilter(ColorUtils.getColor(this, R.color.mi), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(icon);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.applyTranslucentStatusBar(this);
            StatusBarHelper.applyStatusBarStyle(this);
            // Top padding equal to the status bar height keeps this view below the translucent
            // bar.
            findViewById(R.id.alz).setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after the super call so that it applies to the animation of the
        // closing screen.
        overridePendingTransition(R.anim.ab, R.anim.ad);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;

            // Opens the settings screen and keeps the true result, which marks the item as
            // handled.
            case R.id.g0:
                startActivity(new Intent(this, CallAssistantSettingsActivity.class));
                break;

        }

        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.d, menu);

        return true;
    }

    @Override
    public int getCurrentTheme() {
        return R.style.dy;
    }
}
