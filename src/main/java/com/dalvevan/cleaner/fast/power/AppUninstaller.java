package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormerio.device.common.HSAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system to uninstall the given apps one after another. The caller calls
 * checkCurrentApp when it resumes; a removed app is reported and the next one is asked for.
 */
public final class AppUninstaller {
    private final Context context;
    private final List<HSAppInfo> apps;
    private final UninstallCallback callback;
    private HSAppInfo currentApp;

    public interface UninstallCallback {
        void onAppRemoved(HSAppInfo appInfo);
    }

    public AppUninstaller(Context context, List<HSAppInfo> apps, UninstallCallback callback) {
        this.context = context;
        this.apps = new ArrayList<>(apps);
        this.callback = callback;
    }

    public void requestNextUninstall() {
        if (apps.isEmpty()) {
            currentApp = null;
            return;
        }
        currentApp = apps.remove(0);
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + currentApp.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void checkCurrentApp() {
        if (currentApp == null) {
            return;
        }
        if (!NetworkUtils.isPackageInstalled(context, currentApp.getPackageName())) {
            HSAppInfo removed = currentApp;
            currentApp = null;
            if (callback != null) {
                callback.onAppRemoved(removed);
            }
        }
        requestNextUninstall();
    }
}
