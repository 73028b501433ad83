/*
 * Content that decides asynchronously, through ResultCallback, whether to act on an exited
 * package; OtherAppExitManager calls handleExit only after a true result.
 */
package com.dalvevan.cleaner.fast.power;

public interface PackageHandler extends Content {
	public interface ResultCallback {
		void onResult(boolean result);
	}

	void checkPackage(String packageName, ResultCallback callback);

	void handleExit();
}
