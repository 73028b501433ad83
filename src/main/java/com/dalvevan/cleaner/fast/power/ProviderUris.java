package com.dalvevan.cleaner.fast.power;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * content:// URIs of the app's providers, built from the authority each declares in the manifest.
 */
public final class ProviderUris {

    public static Uri getUri(Class<?> providerClass) {
        Context context = AppContext.getContext();
        String authority = context.getPackageName() + "." + providerClass.getSimpleName();
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, providerClass), 0);
            authority = info.authority.split(";")[0];
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ProviderUris", "no provider " + providerClass.getName());
        }
        return Uri.parse("content://" + authority);
    }

    public static Uri buildUri(Class<?> providerClass, String path) {
        return Uri.withAppendedPath(getUri(providerClass), path);
    }

    /**
     * A value a provider attached to a notified URI as a query parameter.
     */
    public static String getExtra(Uri uri, String key) {
        return uri == null ? null : uri.getQueryParameter(key);
    }
}
