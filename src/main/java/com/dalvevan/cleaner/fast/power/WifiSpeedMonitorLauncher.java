/*
 * Opens WifiSpeedMonitorDoneActivity with no transition animation, passing the caller's titles,
 * module name and origin as intent extras.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;

public final class WifiSpeedMonitorLauncher implements DonePageContent {
    @Override
    public final void show(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, WifiSpeedMonitorDoneActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        // A null subtitle is sent as an empty string rather than null.
        CharSequence subtitleExtra = "";
        CharSequence titleExtra;
        if(toolbarTitle == null) {
            titleExtra = "";
        } else {
            titleExtra = labelTitle;
        }

        intent.putExtra("EXTRA_KEY_LABEL_TITLE", titleExtra);
        if(labelSubtitle != null) {
            subtitleExtra = labelSubtitle;
        }

        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", subtitleExtra);
        // Module name and origin are passed through unchanged, null included.
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        // Calling overridePendingTransition(0, 0) right after startActivity switches to the done
        // page without an animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final String getContentKey() {
        return "WiFiSpeedMonitor";
    }
}
