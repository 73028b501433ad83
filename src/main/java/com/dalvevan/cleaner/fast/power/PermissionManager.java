/*
 * Maps type codes 1 to 5 to the phone, camera, contacts, storage and location permission groups,
 * checks and requests them at runtime from API 23, and checks usage-stats and accessibility
 * access. A group is judged by its first permission only. requestPermissionWithGuide pairs
 * PermissionCompat.shouldShowRationale with a one-shot preference flag per permission. On the
 * first no-rationale call it consumes the flag and fires onDenied; on later ones it fires
 * onGranted and opens the app details screen followed by a hint activity. The settings openers add
 * NEW_TASK only when the context is not an Activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class PermissionManager {

    /**
     * The callbacks describe the stored flag, not the system grant state.
     */
    public interface PermissionCallback {
        /**
         * 标志位已被清除时回调
         */
        void onGranted();

        /**
         * 首次检查（标志位仍在）时回调
         */
        void onDenied();
    }

    /**
     * The first entry of each array stands for its whole group in the permission checks and in the
     * rationale lookup.
     */
    public final static String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    public final static String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    public final static String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };


    public final static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    public final static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    /**
     * 检查并清除权限标志位
     *
     * @param cb 权限行为的回调监听器
     * @return 标志位清除前的值
     */
    public static boolean checkAndClearPermissionFlag(Context context, String permission, PermissionCallback cb) {
        // Flags live in the PERMISSION_FILE_NAME preferences, keyed by the permission string. A
        // missing key reads as true, so the first call returns true. Every later call returns
        // false, since nothing in this class sets the key back to true.
        final PreferenceStore pref = PreferenceStore.get(context, "PERMISSION_FILE_NAME");
        final boolean ok = pref.getBoolean(permission, true);
        if (ok) {
            // 清理 flag
            pref.putBoolean(permission, false);
        }

        // The callback runs after the flag has been cleared, so a callback that checks again sees
        // false.
        if (cb != null) {
            if (ok) {
                cb.onDenied();
            } else {
                cb.onGranted();
            }
        }

        return ok;
    }


    /**
     * 请求某类工具权限
     *
     * @param activity 请求权限的Activity
     * @param type     权限类型
     */
    public static void requestPermissionGroup(Activity activity, int type) {
        // Before API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = null;
        // Type codes are 1 phone, 2 camera, 3 contacts, 4 storage and 5 location. Any other value
        // leaves permissions null and returns. The type is also passed on as the request code.
        switch (type) {
            case 1:
                permissions = phonePermissions;
                break;
            case 2:
                permissions = cameraPermissions;
                break;
            case 3:
                permissions = contactsPermissions;
                break;
            case 4:
                permissions = storagePermissions;
                break;
            case 5:
                permissions = locationPermissions;
                break;
        }

        if (permissions == null) {
            return;
        }
        // Only the first permission is checked, so a group whose first entry is granted is not
        // requested even when its second entry is missing.
        if (hasPermission(activity, permissions[0])) {
            return;
        }
        PermissionCompat.requestPermissions(activity, permissions, type);
    }

    /**
     * 查看是否获得某类工具权限
     *
     * @param permissionGroup 权限类型
     */
    public static boolean isPermissionGroupGranted(String[] permissionGroup) {
        // permissionGroup must be non-empty; an empty array throws ArrayIndexOutOfBoundsException.
        return hasPermission(AppContext.get(), permissionGroup[0]);
    }


    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 every permission counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ColorUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否需要开启APP使用情况权限
     */
    public static boolean needsUsageStatsSetting() {
        // A trip to the usage-access settings is needed only from API 22 up, and only while the
        // app-op is not allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !hasUsageStatsAccess();
    }

    /**
     * 查看APP使用情况权限是否已启用
     */
    public static boolean hasUsageStatsAccess() {
        boolean granted = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            granted = true;
        } else {
            try {
                PackageManager packageManager = AppContext.get().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppContext.get().getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) AppContext.get().getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as
                // granted, so MODE_DEFAULT reads as not granted. A NameNotFoundException also
                // leaves the result false.
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return granted;
    }

    /**
     * 检测Accessibility service是否启用
     */
    public static boolean isAccessibilityServiceEnabled() {
        int accessibilityEnabled = 0;
        boolean accessibilityFound = false;
        try {
            // If the global accessibility setting is missing, the exception is logged and the
            // value stays 0, which gives false.
            accessibilityEnabled = Settings.Secure.getInt(
                    AppContext.get().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    AppContext.get().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // This is a case-insensitive substring test of the package name against the whole
                // enabled-services string, so any enabled service whose name contains this package
                // name counts.
                accessibilityFound = settingValue.toLowerCase().contains(AppContext.get().getPackageName().toLowerCase());
            }
        }
        return accessibilityFound;
    }

    /**
     * 打开辅助使用功能
     */
    public static void openAccessibilitySettings(Context context) {
        // Only a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from outside an activity. A missing screen or a SecurityException
        // is logged and ignored.
        if (context instanceof Activity) {
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开使用情况访问权限
     */
    public static void openUsageAccessSettings(Context context) {
        // The flags are chosen as in openAccessibilitySettings, and failures are likewise logged
        // and ignored.
        if (context instanceof Activity) {
            try {
                context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 权限判断
     */
    public static boolean hasAppPermission(final String permission) {
        // An empty permission returns false, and a RuntimeException from the checker is also
        // treated as not granted. Unlike hasPermission, there is no API-level check here.
        if (!TextUtils.isEmpty(permission)) {
            try {
                if (android.support.v4.content.PermissionChecker.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (RuntimeException runtimeException) {
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionWithGuide(final Activity activity,
                                                  int permissionType,
                                                  PermissionCallback callback) {
        String[] permission = null;
        String infoName = "";
        // The type codes match requestPermissionGroup, and each is paired with a label that is
        // passed to the hint screen.
        switch (permissionType) {
            case 1:
                permission = phonePermissions;
                infoName = "Phone";
                break;
            case 5:
                permission = locationPermissions;
                infoName = "Location";
                break;
            case 2:
                permission = cameraPermissions;
                infoName = "Camera";
                break;
            case 3:
                permission = contactsPermissions;
                infoName = "Contacts";
                break;
            case 4:
                permission = storagePermissions;
                infoName = "Storage";
                break;
        }

        // Unknown type codes return without calling the callback. When the rationale should be
        // shown, the method likewise does nothing and calls no callback.
        if (permission == null || infoName.isEmpty()) {
            return;
        }
        // 不需要展示权限说明时
        if (!PermissionCompat.shouldShowRationale(activity, permission[0])) {
            // 查看 flag
            boolean ok = checkAndClearPermissionFlag(activity, permission[0], callback);
            // false means an earlier call already consumed the flag. The user is then sent to this
            // app's system details page, and PermissionHintActivity is started after it with tip
            // type 1004 and the group label.
            if (!ok) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);

                Intent mainIntent = new Intent(activity, PermissionHintActivity.class);
                mainIntent.putExtra("EXTRA_PERMISSION_HINT_TIP_TYPE", 1004);
                mainIntent.putExtra("EXTRA_PERMISSION_HINT_DESCRIPTION", infoName);
                activity.startActivity(mainIntent);
            }
        }
    }
}
