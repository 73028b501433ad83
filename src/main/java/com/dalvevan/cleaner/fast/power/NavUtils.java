/*
 * Finds an activity's declared parent and builds an Intent to navigate up to it. On API 16 and
 * later it reads ActivityInfo.parentActivityName first. Otherwise it falls back to the
 * "android.support.PARENT_ACTIVITY" meta-data, expanding a leading dot with the app package name.
 * If the parent declares no parent of its own, the result is a main-activity Intent; otherwise it
 * is a plain component Intent.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class NavUtils {
	public static Intent getParentActivityIntent(Activity activity) {
		Intent result;
		// The framework's own answer is used when it exists; only a null result leads to the
		// manifest lookup below.
		if (Build.VERSION.SDK_INT >= 16) {
			result = activity.getParentActivityIntent();
			if (result != null) {
				return result;
			}
		}

		String parentName = getParentActivityName(activity);
		if (parentName == null) {
			result = null;
		} else {
			ComponentName componentName = new ComponentName(activity, parentName);
			try {
				if (getParentActivityName(activity, componentName) == null) {
					// A parent with no parent of its own is treated as a root, so makeMainActivity
					// gives it the MAIN action and LAUNCHER category.
					result = Intent.makeMainActivity(componentName);
				} else {
					result = new Intent().setComponent(componentName);
				}
			} catch (PackageManager.NameNotFoundException ignored) {
				new StringBuilder("getParentActivityIntent: bad parentActivityName '").append(parentName).append("' in manifest");
				// A parent name that cannot be resolved yields null instead of an exception.
				result = null;
			}
		}
		return result;
	}

	public static Intent getParentActivityIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
		String parentName = getParentActivityName(context, componentName);
		Intent result;
		if (parentName == null) {
			result = null;
		} else {
			// The parent is resolved in the same package as the given component.
			ComponentName parentComponentName = new ComponentName(componentName.getPackageName(), parentName);
			if (getParentActivityName(context, parentComponentName) == null) {
				result = Intent.makeMainActivity(parentComponentName);
			} else {
				result = new Intent().setComponent(parentComponentName);
			}
		}
		return result;
	}

	public static String getParentActivityName(Activity activity) {
		try {
			return getParentActivityName(activity, activity.getComponentName());
		} catch (PackageManager.NameNotFoundException e) {
			// Converts the checked lookup failure into an unchecked exception for callers.
			throw new IllegalArgumentException(e);
		}
	}

	private static String getParentActivityName(
			Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
		// GET_META_DATA is needed so that metaData is filled for the fallback below.
		ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
		String parentActivity;
		if (Build.VERSION.SDK_INT >= 16) {
			parentActivity = activityInfo.parentActivityName;
			if (parentActivity != null) {
				return parentActivity;
			}
		}

		if (activityInfo.metaData == null) {
			parentActivity = null;
		} else {
			String parentClassName = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
			if (parentClassName == null) {
				parentActivity = null;
			} else {
				// Example: ".Home" in an app whose package is "com.example" becomes
				// "com.example.Home".
				if (parentClassName.charAt(0) == '.') {
					parentActivity = context.getPackageName() + parentClassName;
				} else {
					parentActivity = parentClassName;
				}
			}
		}
		return parentActivity;
	}
}
