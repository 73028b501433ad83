/*
 * Turns package install, removal and upgrade broadcasts into calls on the matching placement's
 * content holder, which shows the first valid content ranked by a fresh priority map. The
 * constructor registers a receiver at runtime that passes source 1. AppPackageReceiver reaches the
 * same handlers through the static instance field with source 0, so one event can arrive twice.
 * Each handler keeps the last package name and source for its event kind, and uses them to drop
 * such a repeat.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class AppActionMonitorManager {
	/**
	 * Shared instance used by AppPackageReceiver; this class never assigns it, so it must be set
	 * before that receiver fires.
	 */
	public static AppActionMonitorManager instance;

	/**
	 * Last package name and source seen for each event kind, read by the duplicate check in the
	 * matching handler; names start as empty strings and sources as 0.
	 */
	private String lastUninstalledPackage;
	private String lastInstalledPackage;
	private String lastUpgradedPackage;
	private int lastUninstallSource;
	private int lastInstallSource;
	private int lastUpgradeSource;

	public AppActionMonitorManager() {
		lastUninstalledPackage = "";
		lastInstalledPackage = "";
		lastUpgradedPackage = "";

		lastUninstallSource = 0;
		lastInstallSource = 0;
		lastUpgradeSource = 0;

		// The "package" data scheme is required because these broadcasts carry the package name as
		// a package: URI; without it none of the actions would match.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addDataScheme("package");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		AppContext.getContext().registerReceiver(
				new BroadcastReceiver() {
					@Override
					public final void onReceive(Context context, Intent intent) {
						if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
							// An ADDED broadcast that is part of an update is skipped, so upgrades
							// are handled once through PACKAGE_REPLACED.
							if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
								Logger.i("AppActionMonitorManager", "receive ACTION_PACKAGE_ADDED, dynamical receive");
								handleAppInstallation(intent.getData().getSchemeSpecificPart(), 1);
							}
						} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
							// A REMOVED broadcast sent during an update is skipped for the same
							// reason, so it never reaches the uninstall contents.
							if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
								Logger.i("AppActionMonitorManager", "receive ACTION_PACKAGE_REMOVED, dynamical receive");
								handleAppUninstallation(intent.getData().getSchemeSpecificPart(), 1);
							}
						} else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
							// only no REPLACING for upgrade action
							Logger.i("AppActionMonitorManager", "receive ACTION_PACKAGE_REPLACED, dynamical receive");
							// Source 1 marks the runtime receiver path in the duplicate check.
							handleAppUpgrade(intent.getData().getSchemeSpecificPart(), 1);
						}
					}
				}, intentFilter);
	}

	public final void handleAppUninstallation(String packageName, int source) {
		// A call is skipped only when the name equals the last one, this call's source is 0 and
		// the last source was 1. Example: runtime "a" with 1, then the receiver's "a" with 0, and
		// the second call is dropped; in the reverse order both run. A null name is always
		// skipped.
		if (packageName != null && (!packageName.equals(lastUninstalledPackage) || source != 0 || lastUninstallSource != 1)) {
			Logger.i("AppActionMonitorManager", "handleAppUnInstallation start");
			// State is recorded before dispatch, so a repeat arriving during dispatch is already
			// compared against this package.
			lastUninstalledPackage = packageName;
			lastUninstallSource = source;
			AppUninstallPlacement uninstallPlacement = AppUninstallPlacement.getInstance();
			Logger.i("RR_PLACEMENT", "AppInstallationPlacement processUnInstallationValidContent()");
			// A new map is built for each event and handed to the holder to rank the registered
			// uninstall contents by id.
			uninstallPlacement.listeners.showFirstValidContent(packageName, new UninstallPriorityMap());
		} else {
			Logger.i("AppActionMonitorManager", "handleAppUnInstallation cancel for duplicate");
		}
	}

	public final void handleAppInstallation(String packageName, int source) {
		if (packageName != null && (!packageName.equals(lastInstalledPackage) || source != 0 || lastInstallSource != 1)) {
			Logger.i("AppActionMonitorManager", "handleAppInstallation start");
			lastInstalledPackage = packageName;
			lastInstallSource = source;
			AppInstallPlacement installPlacement = AppInstallPlacement.getInstance();
			Logger.i("RR_PLACEMENT", "AppInstallationPlacement processInstallationValidContent()");
			// Same flow as uninstall, with install state and InstallPriorityMap.
			installPlacement.listeners.showFirstValidContent(packageName, new InstallPriorityMap());
		} else {
			Logger.i("AppActionMonitorManager", "handleAppInstallation cancel for duplicate");
		}
	}

	public final void handleAppUpgrade(String packageName, int source) {
		if (packageName != null && (!packageName.equals(lastUpgradedPackage) || source != 0 || lastUpgradeSource != 1)) {
			Logger.i("AppActionMonitorManager", "handleAppUpgrade start");
			lastUpgradedPackage = packageName;
			lastUpgradeSource = source;
			AppUpgradePlacement upgradePlacement = AppUpgradePlacement.getInstance();
			Logger.i("RR_PLACEMENT", "AppInstallationPlacement processInstallationValidContent()");
			// Same flow again, with upgrade state and UpgradePriorityMap.
			upgradePlacement.listeners.showFirstValidContent(packageName, new UpgradePriorityMap());
		} else {
			Logger.i("AppActionMonitorManager", "handleAppUpgrade cancel for duplicate");
		}
	}
}
