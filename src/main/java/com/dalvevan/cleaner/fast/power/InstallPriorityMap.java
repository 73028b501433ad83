/*
 * Maps install content ids to ranking values; AppActionMonitorManager builds one for each install
 * event and passes it to the holder that ranks the registered contents.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

final class InstallPriorityMap extends HashMap<String, Integer> {
    InstallPriorityMap() {
        put("AppSecurityInspection", 100);
        put("NewGameBoostNotification", 90);
        put("PrivacyRisk", 80);
        put("InstalledApkFileDeletion", 70);
        put("SecurityReport", 60);
        put("SafeAppToast", 50);
        put("ExternalPrivateMessage", 1000);
    }
}
