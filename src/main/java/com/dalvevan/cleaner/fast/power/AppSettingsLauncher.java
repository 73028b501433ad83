package com.dalvevan.cleaner.fast.power;

import android.accounts.Account;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-lock settings: password and its kind (101 pattern, 102 PIN), the locked apps with the
 * time each was locked, relock, disguise and intruder-selfie options. Several names stand for the
 * same value, as the callers use them. The "launch" calls keep the engine from locking the given
 * package (Settings, Play Store, GMS) while the app itself sends the user there.
 */
public final class AppSettingsLauncher {
    static final String PREFS = "optimizer_app_lock";
    public static final int TYPE_PATTERN = 101;
    public static final int TYPE_PIN = 102;

    private AppSettingsLauncher() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREFS);
    }

    // Password

    public static void setPassword(int type, String password) {
        prefs().putInt("PREF_KEY_LOCK_TYPE", type);
        prefs().putString(type == TYPE_PATTERN ? "PREF_KEY_PATTERN" : "PREF_KEY_PIN", password);
        prefs().putString(type == TYPE_PATTERN ? "PREF_KEY_PIN" : "PREF_KEY_PATTERN", "");
    }

    public static int getLockType() {
        return prefs().getInt("PREF_KEY_LOCK_TYPE", TYPE_PATTERN);
    }

    public static int getPasswordMode() {
        return getLockType();
    }

    public static String getPattern() {
        return prefs().getString("PREF_KEY_PATTERN", "");
    }

    public static String getPatternPassword() {
        return getPattern();
    }

    public static String getPin() {
        return prefs().getString("PREF_KEY_PIN", "");
    }

    public static String getPinPassword() {
        return getPin();
    }

    public static boolean isPasswordSet() {
        return !TextUtils.isEmpty(getLockType() == TYPE_PIN ? getPin() : getPattern());
    }

    public static boolean isLockPasswordSet() {
        return isPasswordSet();
    }

    /** 1: recover through the device's Google account; 2: through a code sent to its e-mail. */
    public static int getForgetPasswordMode() {
        return ConfigReader.getInt(1, "Application", "Modules", "AppLock", "ForgetPasswordMode");
    }

    /** The recovery e-mail: the name of the device's Google account. */
    public static String getRecoveryEmail() {
        Account account = DeviceUtils.getGoogleAccount();
        return account == null ? "" : account.name;
    }

    // On / off

    /** Set up: a password exists and the feature was enabled with it. */
    public static boolean isAppLockEnabled() {
        return isPasswordSet() && prefs().getBoolean("PREF_KEY_APP_LOCK_ENABLED", false);
    }

    public static boolean isAppLockSetUp() {
        return isAppLockEnabled();
    }

    public static boolean isAppLockOn() {
        return isAppLockEnabled();
    }

    public static boolean isLockEnabled() {
        return isAppLockEnabled();
    }

    public static boolean isAppLockAvailable() {
        return isAppLockEnabled() && getLockedAppCount() > 0;
    }

    public static void setAppLockEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_APP_LOCK_ENABLED", enabled);
    }

    /** The first app is locked with usage access at hand: the engine starts at once. */
    public static void markEnabledSuccessfully() {
        setAppLockEnabled(true);
        if (!prefs().getBoolean("PREF_KEY_ENABLED_SUCCESSFULLY", false)) {
            prefs().putBoolean("PREF_KEY_ENABLED_SUCCESSFULLY", true);
            prefs().putBoolean("PREF_KEY_FIRST_UNLOCK_PENDING", true);
        }
        AppLockController.getInstance().turnOnAppLock();
    }

    /** No app is left locked: the engine stops. */
    public static void clearAll() {
        prefs().putString("PREF_KEY_LOCKED_APPS", "");
        AppLockController.getInstance().turnOffAppLock();
    }

    // Locked apps, stored as "package:time;package:time"

    public static Map<String, Long> getLockedPackages() {
        Map<String, Long> locked = new LinkedHashMap<>();
        for (String entry : prefs().getString("PREF_KEY_LOCKED_APPS", "").split(";")) {
            int colon = entry.lastIndexOf(':');
            if (colon > 0) {
                locked.put(entry.substring(0, colon), Long.parseLong(entry.substring(colon + 1)));
            }
        }
        return locked;
    }

    private static void saveLocked(Map<String, Long> locked) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Long> entry : locked.entrySet()) {
            builder.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        prefs().putString("PREF_KEY_LOCKED_APPS", builder.toString());
    }

    public static List<String> getLockedApps() {
        return new ArrayList<>(getLockedPackages().keySet());
    }

    public static boolean isLockedApp(String packageName) {
        return getLockedPackages().containsKey(packageName);
    }

    public static int getLockedAppCount() {
        return getLockedPackages().size();
    }

    public static int getLockedCount() {
        return getLockedAppCount();
    }

    public static void addLocked(String packageName) {
        Map<String, Long> locked = getLockedPackages();
        locked.put(packageName, System.currentTimeMillis());
        saveLocked(locked);
    }

    public static void lockApp(String packageName) {
        addLocked(packageName);
    }

    public static void removeLocked(String packageName) {
        Map<String, Long> locked = getLockedPackages();
        locked.remove(packageName);
        saveLocked(locked);
    }

    public static void removeLockedApp(String packageName) {
        removeLocked(packageName);
    }

    public static void addDoNotLockApp(String packageName) {
        removeLocked(packageName);
    }

    // Usage access: apps are locked but the permission is missing ("unauthorized")

    public static int getUnauthorizedCount() {
        return isAppLockEnabled() && PermissionManager.needsUsageStatsSetting() ? getLockedAppCount() : 0;
    }

    public static int getAppLockAuthorityFailCount() {
        return getUnauthorizedCount();
    }

    public static void giveUpAuthorization() {
        setAppLockEnabled(false);
        clearAll();
    }

    public static void markUsageAlertShown() {
        prefs().putBoolean("PREF_KEY_USAGE_ACCESS_HAD", true);
    }

    /** The permission was had before and is missing now. */
    public static boolean isSpecialCase() {
        return prefs().getBoolean("PREF_KEY_USAGE_ACCESS_HAD", false);
    }

    public static void markUsageAlertEnabled() {
        prefs().putBoolean("PREF_KEY_USAGE_ALERT_PENDING", false);
    }

    public static void clearPendingPrompt() {
        prefs().putBoolean("PREF_KEY_USAGE_ALERT_PENDING", true);
    }

    public static void onUsageAccessGranted() {
        setAppLockEnabled(isPasswordSet());
        markUsageAlertShown();
    }

    // Relock: 1 after the screen goes off, 2 after leaving the app

    public static int getRelockType() {
        return prefs().getInt("PREF_KEY_RELOCK_TYPE", 2);
    }

    public static void setRelockType(int relockType) {
        prefs().putInt("PREF_KEY_RELOCK_TYPE", relockType);
        AppLockController.getInstance().setRelockType(relockType);
    }

    public static void setUnlockMode(int relockType) {
        setRelockType(relockType);
    }

    public static int getUnlockType() {
        return getRelockType();
    }

    public static int getRelockHintType() {
        return getRelockType();
    }

    public static boolean isFirstUnlockPending() {
        return prefs().getBoolean("PREF_KEY_FIRST_UNLOCK_PENDING", false);
    }

    public static boolean shouldShowRelockHint() {
        return isFirstUnlockPending();
    }

    public static void clearFirstUnlockPending() {
        prefs().putBoolean("PREF_KEY_FIRST_UNLOCK_PENDING", false);
    }

    public static void markRelockHintShown() {
        clearFirstUnlockPending();
    }

    public static boolean isUnlockPageEnabled() {
        return prefs().getBoolean("PREF_KEY_UNLOCK_PAGE_ENABLED", false);
    }

    public static boolean shouldLaunchAfterUnlock() {
        return prefs().getBoolean("PREF_KEY_LAUNCH_AFTER_UNLOCK", false);
    }

    // Pattern path

    public static boolean isPatternPathHidden() {
        return prefs().getBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", false);
    }

    public static void setPatternPathHidden(boolean hidden) {
        prefs().putBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", hidden);
    }

    public static boolean isPatternVisible() {
        return isPatternPathHidden();
    }

    public static void setPatternVisible(boolean hidden) {
        setPatternPathHidden(hidden);
    }

    // Intruder selfie

    public static boolean isIntruderSelfieEnabled() {
        return prefs().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", true);
    }

    public static boolean isIntruderDetectionEnabled() {
        return isIntruderSelfieEnabled();
    }

    public static void setIntruderSelfieEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", enabled);
    }

    public static int getIntruderSelfieAttemptCount() {
        return prefs().getInt("PREF_KEY_INTRUDER_SELFIE_ATTEMPTS", 2);
    }

    public static int getIntruderSelfieTriggerCount() {
        return getIntruderSelfieAttemptCount();
    }

    public static int getIntruderThreshold() {
        return getIntruderSelfieAttemptCount();
    }

    // Disguise

    public static boolean isDisguiseEnabled() {
        return prefs().getBoolean("PREF_KEY_DISGUISE_ENABLED", false);
    }

    public static void setDisguiseEnabled(boolean enabled) {
        prefs().putBoolean("PREF_KEY_DISGUISE_ENABLED", enabled);
    }

    public static boolean isLockProcessorEnabled() {
        return isDisguiseEnabled();
    }

    public static boolean isAppDisguised(String packageName) {
        return ("," + prefs().getString("PREF_KEY_DISGUISED_APPS", "") + ",").contains("," + packageName + ",");
    }

    public static boolean shouldDisguise(String packageName) {
        return isDisguiseEnabled() && isAppDisguised(packageName);
    }

    public static void addDisguise(String packageName) {
        if (!isAppDisguised(packageName)) {
            String apps = prefs().getString("PREF_KEY_DISGUISED_APPS", "");
            prefs().putString("PREF_KEY_DISGUISED_APPS", apps.isEmpty() ? packageName : apps + "," + packageName);
        }
    }

    public static void removeDisguise(String packageName) {
        List<String> apps = new ArrayList<>();
        for (String app : prefs().getString("PREF_KEY_DISGUISED_APPS", "").split(",")) {
            if (!app.isEmpty() && !app.equals(packageName)) {
                apps.add(app);
            }
        }
        prefs().putString("PREF_KEY_DISGUISED_APPS", TextUtils.join(",", apps));
    }

    // The app sends the user to another app: it is not locked meanwhile

    /** Not locked until the matching remove/stop/close/clear call. */
    public static void addIgnoredPackage(String packageName) {
        AppLockController.getInstance().ignoredPackages.add(packageName);
    }

    public static void removeIgnoredPackage(String packageName) {
        AppLockController.getInstance().ignoredPackages.remove(packageName);
    }

    public static void startIgnoringLock(String packageName) {
        addIgnoredPackage(packageName);
    }

    public static void stopIgnoringLock(String packageName) {
        removeIgnoredPackage(packageName);
    }

    public static void startWatching(String packageName) {
        addIgnoredPackage(packageName);
    }

    public static void stopWatching(String packageName) {
        removeIgnoredPackage(packageName);
    }

    public static void startIgnoreSettingsLock(String packageName) {
        addIgnoredPackage(packageName);
    }

    public static void stopIgnoreSettingsLock(String packageName) {
        removeIgnoredPackage(packageName);
    }

    public static void openApp(String packageName) {
        addIgnoredPackage(packageName);
    }

    public static void closeApp(String packageName) {
        removeIgnoredPackage(packageName);
    }

    public static void markLaunched(String packageName) {
        addIgnoredPackage(packageName);
    }

    public static void clearLaunched(String packageName) {
        removeIgnoredPackage(packageName);
    }

    /** Not locked the next time it comes to the front. */
    public static void launchApp(String packageName) {
        AppLockController.getInstance().ignoredOnceApp = packageName;
    }

    public static void openSettings(String packageName) {
        launchApp(packageName);
    }

    public static void launchSettings(String packageName) {
        launchApp(packageName);
    }

    public static void launchSettingsForAccess(String packageName) {
        launchApp(packageName);
    }

    public static void notePackageLaunch(String packageName) {
        launchApp(packageName);
    }

    public static void notePackageLaunchForUsage(String packageName) {
        launchApp(packageName);
    }

    public static void openStore(String packageName) {
        launchApp(packageName);
    }

    public static void disableLockFor(String packageName) {
        launchApp(packageName);
    }

    public static void addTemporarilyUnlockedPackage(String packageName) {
        launchApp(packageName);
    }
}
