package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a web address in a browser. False when the address is empty or nothing can open it.
 */
public final class WebLauncher {

    public static boolean openUrl(Activity activity, String url, String packageName, String className) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setClassName(packageName, className);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.log("WebLauncher", "no activity for " + url);
            return false;
        }
    }
}
