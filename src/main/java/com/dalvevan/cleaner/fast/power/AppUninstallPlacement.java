/*
 * Lazily created single holder of the contents shown after an uninstall; AppActionMonitorManager
 * dispatches through its public listeners.
 */
package com.dalvevan.cleaner.fast.power;

public class AppUninstallPlacement {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile AppUninstallPlacement instance;

    public AsynchronousWithoutConfigContentHolder<AsynchronousContent> listeners;

	private AppUninstallPlacement() {
		this.listeners = new AsynchronousWithoutConfigContentHolder<>();
	}

	public static AppUninstallPlacement getInstance() {
		if (instance == null) {
			synchronized (AppUninstallPlacement.class) {
				if (instance == null) {
					instance = new AppUninstallPlacement();
				}
			}
		}
		return instance;
	}
}
