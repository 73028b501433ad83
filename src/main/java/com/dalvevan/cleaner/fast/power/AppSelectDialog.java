/*
 * Walks a list of apps through the system uninstall prompt one at a time. requestNextUninstall
 * takes the head of the list and opens the prompt for it. checkCurrentApp, called after the prompt
 * closes, checks whether that app is gone and then requests the next one. The list is consumed in
 * place, and removedCount counts confirmed removals.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tormerio.device.common.HSAppInfo;

import java.util.List;

public final class AppSelectDialog {

    private Context context;
    private List<HSAppInfo> appList;
    private UninstallCallback callback;
    private HSAppInfo currentApp;
    private int removedCount;

    public AppSelectDialog(Context ctx, List<HSAppInfo> appList, UninstallCallback cb) {
        this.context = ctx;
        this.appList = appList;
        this.callback = cb;
    }

    // Reports the last requested app if it is no longer installed, then moves on to the next one.
    public final void checkCurrentApp() {
        if (currentApp != null) {
            try {
                // If the lookup succeeds, the app is still installed and the callback is skipped;
                // only NameNotFoundException counts as a removal.
                this.context.getPackageManager().getApplicationInfo(this.currentApp.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (this.callback != null) {
                    this.callback.onAppRemoved(this.currentApp);
                }

                ++this.removedCount;
            }

            // Cleared so that a second call without a new request does not report the same app
            // twice.
            this.currentApp = null;
        }

        if (this.appList.isEmpty()) {

            if (this.callback != null) {
                // Dropping the callback once the list is empty stops any later removal reports.
                this.callback = null;
            }
        } else {
            this.requestNextUninstall();
        }
    }

    public final void requestNextUninstall() {
        if (this.appList != null && !this.appList.isEmpty()) {
            // Removing index 0 shrinks the caller's list, so each app is prompted at most once.
            this.currentApp = this.appList.remove(0);
            Intent i = new Intent("android.intent.action.DELETE");
            i.setData(Uri.parse("package:" + this.currentApp.getPackageName()));
            i.addFlags(268435456);
            this.context.startActivity(i);
        }
    }

    public interface UninstallCallback {
        void onAppRemoved(HSAppInfo app);
    }
}
