/*
 * Lazily created single holder of the contents registered for app installs;
 * AppActionMonitorManager reads its listeners to show the first valid one.
 */
package com.dalvevan.cleaner.fast.power;

public class AppInstallPlacement {
	private static AppInstallPlacement instance;

	/**
	 * Package-private so AppActionMonitorManager can dispatch through it directly.
	 */
	AsynchronousWithoutConfigContentHolder<AsynchronousContent> listeners;

	private AppInstallPlacement() {
		this.listeners = new AsynchronousWithoutConfigContentHolder<>();
	}

	public static AppInstallPlacement getInstance() {
		if (instance == null) {
			synchronized (AppInstallPlacement.class) {
				if (instance == null) {
					instance = new AppInstallPlacement();
				}
			}
		}
		return instance;
	}

	/**
	 * Contents added here become candidates for every later install event.
	 */
	public final void addListener(AsynchronousContent installListener) {
		listeners.register(installListener);
	}
}
