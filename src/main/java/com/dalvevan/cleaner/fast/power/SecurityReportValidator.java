/*
 * Decides on each app install whether to post the security report. Both the SecurityReport module
 * flag (default true) and the notification switch must be on. When they are, the package is added
 * once to the shared pending list, the notification is re-posted for the whole list, and the
 * callback gets true; otherwise it gets false.
 */
package com.dalvevan.cleaner.fast.power;

public final class SecurityReportValidator implements AppInstallListener {
    @Override
    public final String getContentId() {
        return "SecurityReport";
    }

    @Override
    public final void checkValidity(String installPkgName, AsynchronousContent.ContentValidityCallback contentValidityCallback) {
        if (ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "SecurityReport"})) {
            if (!NotificationSettings.isNotificationEnabled()) {
                contentValidityCallback.onResult(false);
            } else {
                SecurityNotificationState instance = SecurityNotificationState.getInstance();
                // The membership check stops a reinstall of the same package from being listed
                // twice.
                if (!instance.appNames.contains(installPkgName)) {
                    instance.appNames.add(installPkgName);
                }
                SecurityNotifier.showNotification(instance.appNames);
                contentValidityCallback.onResult(true);
            }
        } else {
            contentValidityCallback.onResult(false);
        }
    }
}
