/*
 * Decides, when an app is installed, whether to pop an app-lock alert over other apps for it, and
 * shows that alert. checkValidity first requires the config switch (default on), a set app-lock
 * password and the overlay permission, then looks the package up in the privacy-risk list from
 * DeviceUtils. On a match, it inflates a PrivacyRiskView and adds it through the view's own window
 * manager and layout params. It then registers the view's receiver for the system close-dialogs
 * broadcast and logs the display before reporting true.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PrivacyRiskAlertHandler implements AppInstallListener {

    @Override
    public final void checkValidity(String packageName, AsynchronousContent.ContentValidityCallback callback) {
        if (ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "SystemEventMonitor", "ShouldPopNewInstalledAppLockAlert"})
                && AppSettingsLauncher.isPasswordSet() && PermissionUtils.hasOverlayPermission(AppContext.getContext())) {
            // Only apps listed as privacy risks get the alert
            List privacyRiskAppInfoList = DeviceUtils.getPrivacyRiskApps();
            // Walks the list until an entry's PackageName equals the installed package; an empty
            // list or no match reports false and returns. TextUtils.equals treats two nulls as
            // equal.
            Iterator iterator = privacyRiskAppInfoList.iterator();
            do {
                if (iterator.hasNext()) {
                    Map map = (Map) iterator.next();
                    if (TextUtils.equals(ConfigMapReader.getString(map, "", new String[]{"PackageName"}), packageName)) {
                        break;
                    }
                } else {
                    callback.onResult(false);
                    return;
                }
            } while (true);

            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            PrivacyRiskView alertWindow = (PrivacyRiskView) inflater.inflate(R.layout.j4, null);
            alertWindow.setPackageName(packageName);
            // isShowing keeps the view from being added twice; it becomes true only after addView
            // returns and falls back to false when a bad token or missing permission makes addView
            // throw, in which case no receiver is registered.
            try {
                if (!alertWindow.isShowing) {
                    try {
                        alertWindow.windowManager.addView(alertWindow, alertWindow.layoutParams);
                        alertWindow.isShowing = true;
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                        alertWindow.getContext().registerReceiver(alertWindow.closeSystemDialogsReceiver, intentFilter);
                        EventLogger.logEvent("SystemEvent_ApplockAlert_Viewed");
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                        alertWindow.isShowing = false;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        alertWindow.isShowing = false;
                    }
                }
            } catch (WindowManager.BadTokenException e) {
            }
            // These events and the true result follow every match, whether or not the window was
            // added.
            Analytics.logEvent("Security_InstallAppSuccessfully", "Type", "AppLock");
            callback.onResult(true);
            return;
        }
        callback.onResult(false);
    }

    @Override
    public final String getContentId() {
        return "PrivacyRisk";
    }
}
