package com.dalvevan.cleaner.fast.power;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device facts for the app lock: accounts, screen shape, icon colours, the installed apps worth
 * locking (the config list Application/Modules/AppLock/PrivacyRiskApps, entries {"PackageName": ...})
 * and whether the lock's express ad (a non-empty config expressAds/FreezeExpress) is in use.
 */
public final class DeviceUtils {
    /** At most this many recommended apps are counted on the app lock card. */
    private static final int MAX_CANDIDATE_COUNT = 6;

    private DeviceUtils() {
    }

    public static int dpToPx(int dp) {
        return ConnectionUtils.dpToPx(dp);
    }

    public static boolean isWideScreen() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    public static Account getGoogleAccount() {
        Account[] accounts = AccountManager.get(AppContext.getContext()).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static Account getCurrentAccount() {
        return getGoogleAccount();
    }

    public static boolean isAccountBound() {
        return getGoogleAccount() != null;
    }

    /** The most frequent colour of the opaque pixels (4 bits per channel), 0 when there is none. */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 24, 24, false);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        int bestCount = 0;
        for (int x = 0; x < small.getWidth(); x++) {
            for (int y = 0; y < small.getHeight(); y++) {
                int pixel = small.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int color = Color.rgb(Color.red(pixel) & 0xf0, Color.green(pixel) & 0xf0, Color.blue(pixel) & 0xf0);
                Integer old = counts.get(color);
                int count = old == null ? 1 : old + 1;
                counts.put(color, count);
                if (count > bestCount) {
                    best = color;
                    bestCount = count;
                }
            }
        }
        return best;
    }

    public static boolean isExpressAdEnabled() {
        Map<String, Object> config = RemoteConfig.getMap(new String[]{"expressAds", "FreezeExpress"});
        return config != null && !config.isEmpty();
    }

    public static boolean isSupported() {
        return isExpressAdEnabled();
    }

    /** The lock screen shows the express ad instead of native ads when it is in use. */
    public static boolean shouldSkipNativeAd() {
        return isExpressAdEnabled();
    }

    public static List<Map<String, Object>> getPrivacyRiskApps() {
        Object list = ConfigReader.getValue("Application", "Modules", "AppLock", "PrivacyRiskApps");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    /** The installed apps of the privacy risk list. */
    public static List<String> getRecommendedPackages() {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : getSuggestLockApps()) {
            packages.add(info.packageName);
        }
        return packages;
    }

    public static List<String> getCandidateApps() {
        return getRecommendedPackages();
    }

    public static int getMaxCandidateCount() {
        return MAX_CANDIDATE_COUNT;
    }

    public static List<ApplicationInfo> getSuggestLockApps() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (Object entry : getPrivacyRiskApps()) {
            Object name = entry instanceof Map ? ((Map<?, ?>) entry).get("PackageName") : null;
            if (name instanceof String) {
                try {
                    apps.add(pm.getApplicationInfo((String) name, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        }
        return apps;
    }

    public static List<ApplicationInfo> getSuggestedLockApps() {
        return getSuggestLockApps();
    }
}
