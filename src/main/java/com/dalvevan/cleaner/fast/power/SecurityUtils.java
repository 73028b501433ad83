/*
 * Gathers static helpers for the security feature. They derive a status code from
 * SecurityProvider's stored scan data, record a finished scan, keep per-setting never-show flags,
 * pick a colour by status, check the clipboard and browser history, and launch related screens.
 * The codes from getSecurityState (0, 10, 20, 100) are the values that getColorForLevel and
 * AppVirusInspector switch on. Most calls use the application context from AppContext;
 * openIssueList uses the context passed in, and getColorForLevel uses it for resource colours.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class SecurityUtils {

    /**
     * Every never-show flag lives in this one preference store.
     */
    private static PreferenceStore getPrefs() {
        return PreferenceStore.getInstance(AppContext.get(), "optimizer_security_util");
    }

    /**
     * 获取安全扫描状态
     */
    public static int getSecurityState() {
        // 其余情况：超过3天未扫描，或病毒库有更新且超过一天未扫描
        int state = 10;

        // The checks run in order: no scan ever gives 100, any risk issue or flagged virus app
        // gives 20, a recent enough scan gives 0, and anything else keeps 10. In these checks
        // 259200000 ms is 3 days and 86400000 ms is 1 day. Example: a scan 2 days ago with the
        // stored value equal to the current database version gives 0. A scan 2 days ago after a
        // database change gives 10, and so does any scan more than 3 days old.
        if (!SecurityProvider.hasEverScanned(AppContext.get())) {
            // 没有安全扫描过
            state = 100;
        } else if ((SecurityProvider.getRiskIssuesCount(AppContext.get())
                + SecurityProvider.getVirusAppPackageNameCount(AppContext.get())) > 0) {
            // 经过安全扫描，有危险项
            state = 20;
        } else if (System.currentTimeMillis() - SecurityProvider.getLastScanTime(AppContext.get()) <= 259200000L
                && (AutoUpdateSettings.getDatabaseVersion()
                == SecurityProvider.getLastCheckedVirusDbUpdateTime(AppContext.get())
                || System.currentTimeMillis() - SecurityProvider.getLastScanTime(AppContext.get()) <= 86400000L)) {
            // 安全正常
            state = 0;
        }

        return state;
    }

    /**
     * Sums suggestions, risk issues and flagged virus apps, so it also counts suggestions, which
     * getSecurityState does not consider.
     */
    public static int getRiskCount() {
        return SecurityProvider.getSuggestionIssuesCount(AppContext.get())
                + SecurityProvider.getRiskIssuesCount(AppContext.get())
                + SecurityProvider.getVirusAppPackageNameCount(AppContext.get());
    }

    /**
     * Stores the scan time and marks that a scan has happened, which ends state 100. It also saves
     * the current database version through setVirusBeScannedCount.
     */
    public static void recordScanTime(long scanTime) {
        SecurityProvider.setLastScanTime(AppContext.get(), scanTime);
        SecurityProvider.setHasEverScanned(AppContext.get());
        SecurityProvider.setVirusBeScannedCount(AppContext.get(), AutoUpdateSettings.getDatabaseVersion());
    }

    public static boolean shouldShow(String settingName) {
        // The flag key is the setting name plus "_NEVER_SHOW"; for example, "Boost" reads
        // "Boost_NEVER_SHOW". An unset flag means the setting is shown.
        return !getPrefs().getBoolean(settingName + "_NEVER_SHOW", false);
    }

    public static void setNeverShow(String settingName) {
        getPrefs().putBoolean(settingName + "_NEVER_SHOW", true);
    }

    /**
     * Level 10 maps to one fixed resource colour and levels 20 and 100 to another. Level 0 and any
     * other value use the theme colour.
     */
    public static int getColorForLevel(int level, Context context) {
        int color;
        switch (level) {
            case 10:
                color = context.getResources().getColor(R.color.i_);
                break;
            case 20:
            case 100:
                color = context.getResources().getColor(R.color.i9);
                break;
            default:
                color = ThemeHelper.getThemeColor(AppContext.get());
                break;
        }
        return color;
    }

    public static boolean isAppInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            PackageManager pm = AppContext.get().getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
            // isInstalled false.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Logger.d("SECURITY_UTILS", "isAppExist(), packageName = " + packageName + ", isExist = " + isInstalled);
        return isInstalled;
    }

    public static boolean needsClipboardCheck() {
        // 未开启 AppLock 且尚未推荐过
        return !AppSettingsLauncher.isAppLockOn() && !SecurityProvider.isAppLockAlreadyRecommended(AppContext.get());
    }

    public static boolean hasPendingWarnings() {
        // Returns true only when app lock has recorded at least one authority failure and
        // usage-stats access still needs to be set.
        return AppSettingsLauncher.getAppLockAuthorityFailCount() > 0
                && PermissionManager.needsUsageStatsSetting();
    }

    public static boolean isClipboardEmpty() {
        // This starts as empty. Only a first clip item with non-empty text changes it to false,
        // and an exception keeps whatever value was set before it.
        boolean empty = true;
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.get()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            empty = true;
        } else {
            try {
                if (!clipboardManager.hasPrimaryClip()) {
                    empty = true;
                } else {
                    ClipData primaryClipData = clipboardManager.getPrimaryClip();
                    if (primaryClipData == null || primaryClipData.getItemCount() <= 0) {
                        empty = true;
                    } else if (!TextUtils.isEmpty(primaryClipData.getItemAt(0).getText())) {
                        empty = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return empty;

    }

    public static void clearClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.get()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Replacing the primary clip with an empty plain-text clip clears the clipboard.
            // Exceptions from setPrimaryClip are swallowed.
            ClipData clipData = ClipData.newPlainText(null, null);
            try {
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
            }
        }
    }

    public static int getChromeHistoryCount() {
        // -1 means no count. It is returned on API 23 and later, when the browser package is not
        // installed, when the query returns null, or when the query throws.
        int count = -1;
        Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), start");
        // The bookmarks provider is queried only below API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!isAppInstalled("com.android.chrome")) {
                Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), invalid, chrome not exist");
            } else {
                Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
                Cursor cursor = null;
                try {
                    Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), start query");
                    // Only rows with bookmark=0 are counted. All columns are requested, but only
                    // the row count is used.
                    cursor = AppContext.get().getContentResolver().query(uri, null, "bookmark=0",
                            null, null);
                    if (null == cursor) {
                        Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), invalid, cursor is null");
                        // Returning here still runs the finally block, but the cursor is null, so
                        // nothing is closed.
                        return count;
                    } else {
                        count = cursor.getCount();
                    }
                } catch (Exception e) {
                    Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), exception " + e.getMessage());
                    e.printStackTrace();
                    count = -1;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), end, count = " + count);
            }
        } else {
            Logger.d("SECURITY_UTILS", "checkToGetChromeBrowserHistoryCount(), invalid, >= 6.0");
        }
        return count;
    }

    public static int clearChromeHistory() {
        // Returns the number of deleted rows. It returns -1 when the API-level or package check
        // skips the delete, or when delete throws before assigning a result.
        int count = -1;
        Logger.d("SECURITY_UTILS", "clearChromeBrowserHistory(), start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isAppInstalled("com.android.chrome")) {
            Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
            try {
                count = AppContext.get().getContentResolver().delete(uri, "bookmark=0", null);
                if (count > 0) {
                    Logger.d("SECURITY_UTILS", "clearChromeBrowserHistory(), clear true");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 进入到风险列表界面
     *
     * @param context 调用上下文
     */
    public static void openIssueList(Context context) {
        // Non-Activity contexts are ignored. The intent carries no FLAG_ACTIVITY_NEW_TASK, which
        // the platform requires when starting an activity from outside an activity.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, EntranceActivity.class);
            intent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SECURITY_ISSUE_LIST");
            context.startActivity(intent);
        }
    }

    public static void notifyScanResult(ToolbarActivity activity) {
        // Opens the usage-access settings page first, then shows a floating hint built from two
        // string resources.
        PermissionManager.openUsageAccessSettings(activity);

        String summary = AppContext.get().getString(R.string.v4, AppContext.get().getString(R.string.by));
        FloatWindowManager.getInstance().showHint(AppContext.get(), summary, 1001);
    }
}
