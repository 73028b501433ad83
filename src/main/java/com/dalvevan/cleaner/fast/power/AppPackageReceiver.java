/*
 * Forwards package add, remove and replace broadcasts to the shared AppActionMonitorManager with
 * source 0, which lets the manager drop a repeat of an event its runtime receiver already handled.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppPackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, final Intent intent) {
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
				Logger.i("AppAction", "static receive app added");
				if (intent.getData() != null) {
					// Depends on AppActionMonitorManager.instance being set; a null instance would
					// throw here.
					AppActionMonitorManager.instance.handleAppInstallation(intent.getData().getSchemeSpecificPart(), 0);
				}
			}
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
			if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
				Logger.i("AppAction", "static receive app remove");
				// Tracked before the data check, so it counts removals even when the broadcast has
				// no package URI.
				AdEventTracker.track("App_Uninstalled");
				if (intent.getData() != null) {
					AppActionMonitorManager.instance.handleAppUninstallation(intent.getData().getSchemeSpecificPart(), 0);
					// Logged only after the manager has been called with a package name.
					AnalyticsReporter.logEvent("App_Uninstalled_Recorder_Received");
				}
			}
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
			// only no REPLACING for upgrade action
			Logger.i("AppAction", "static receive app replace");
			if (intent.getData() != null) {
				AppActionMonitorManager.instance.handleAppUpgrade(intent.getData().getSchemeSpecificPart(), 0);
			}
		}
	}
}
