/*
 * Watches foreground app changes. When the user moves from another app to a home launcher while
 * this app is not in the foreground, it offers that app's package to the registered
 * PackageHandlers in priority order. Handlers are asked one at a time. The first to report true
 * has handleExit run on the main thread, and the rest are not asked.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class OtherAppExitManager {
	/**
	 * Ranking values by handler content id, passed to rankContents each time handlers are
	 * notified.
	 */
	private static Map<String, Integer> priorities = new HashMap<String, Integer>() {{
		put("JunkExternalSpecificJunkFound", 200);
		put("AppLockExternal", 300);
		put("SecurityExternalBrowsingHistory", 100);
		put("ExternalPrivateMessage", 1000);
	}};

	/**
	 * Last non-launcher package seen; it is not updated when the launcher appears after another
	 * app, so it still names the exited app.
	 */
	private String currentPackageName;

	private ContentHolder2<PackageHandler> handlers = new ContentHolder2<>();

	private OtherAppExitManager() {
		TopAppMonitor.InstanceHolder.getInstance().addCallback(new TopAppMonitor.TopAppCallback() {
			@Override
			public final void onTopAppChanged(String packageName) {
				Logger.d("OtherAppExitManager", "onChanged packageName = " + packageName);
				// Example: the current package is "a", another app, and the top app becomes a
				// launcher, so handlers run for "a". If the current package is this app's own, the
				// launcher simply becomes current.
				if (currentPackageName != null
						&& !currentPackageName.equals(AppContext.getContext().getPackageName())
						&& NetworkUtils.getHomeLauncherPackages().contains(packageName)) {
					if (!ActivityTracker.isAppForeground()) {
						ContentHolder2.RankedContents<PackageHandler> rankedContents = handlers.rankContents(priorities);
						notifyHandlers(rankedContents.items.iterator(), currentPackageName);
					}
				} else {
					currentPackageName = packageName;
				}
			}
		});
	}

	/**
	 * Holder class gives lazy creation on first use, and class initialisation makes that creation
	 * thread-safe.
	 */
	final static class InstanceHolder {
		public static final OtherAppExitManager INSTANCE = new OtherAppExitManager();
	}

	public final static OtherAppExitManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Returns the same instance as getInstance.
	 */
	public final static OtherAppExitManager getDefaultInstance() {
		return InstanceHolder.INSTANCE;
	}

	public final void addHandler(PackageHandler handler) {
		handlers.register(handler);
	}

	/**
	 * Walks the ranked handlers through callbacks instead of a loop: each false result asks the
	 * next handler from the same shared iterator.
	 */
	private void notifyHandlers(final Iterator<PackageHandler> iterator, final String packageName) {
		if (iterator.hasNext()) {
			final PackageHandler handler = iterator.next();
			handler.checkPackage(
					packageName,
					new PackageHandler.ResultCallback() {
						@Override
						public final void onResult(final boolean success) {
							// Posting to the main looper makes handleExit and the next check run
							// on the main thread, whatever thread the callback arrives on.
							new Handler(Looper.getMainLooper()).post(
									new Runnable() {
										@Override
										public final void run() {
											if (success) {
												handler.handleExit();
											} else {
												notifyHandlers(iterator, packageName);
											}
										}
									});
						}
					});
		}
	}
}
