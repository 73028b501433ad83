/*
 * Lazily created single holder of the contents shown after an app upgrade, which
 * AppActionMonitorManager.handleAppUpgrade dispatches through.
 */
package com.dalvevan.cleaner.fast.power;

public class AppUpgradePlacement {
    private static AppUpgradePlacement instance;

    AsynchronousWithoutConfigContentHolder<AsynchronousContent> listeners;

	private AppUpgradePlacement() {
		this.listeners = new AsynchronousWithoutConfigContentHolder<>();
	}

	public static AppUpgradePlacement getInstance() {
		if (instance == null) {
			synchronized (AppUpgradePlacement.class) {
				if (instance == null) {
					instance = new AppUpgradePlacement();
				}
			}
		}
		return instance;
	}
}
