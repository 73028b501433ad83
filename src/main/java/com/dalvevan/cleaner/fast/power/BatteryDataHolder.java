/*
 * Holds one process-wide instance whose appUsageList is filled by BatterySaverLoadingActivity
 * after a scan and read by BatterySaverDetailActivity. Its hasShownResult flag tells the loading
 * page whether a result was already shown, and needsScan asks BatterySaverProvider whether the
 * current session still has a valid clean.
 */
package com.dalvevan.cleaner.fast.power;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BatteryDataHolder {
    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws.
     */
    public static final List<String> emptyPlaceholders = Arrays.asList(new String[] { "", "", "", "", "", "", "" });
    public static final List<String> messagingAppPackages = Arrays.asList(new String[] {
            "com.facebook.orca", "com.facebook.katana", "com.instagram.android",
            "com.whatsapp", "com.twitter.android", "com.skype.polaris",
            "com.snapchat.android", "com.pinterest", "co.vine.android"
    });
    public static final List<String> googleAppPackages = Arrays.asList(new String[] {
            "com.android.vending", "com.google.android.dialer", "com.google.android.apps.maps",
            "com.google.android.apps.plus", "com.android.chrome", "com.google.android.apps.walletnfcrel",
            "com.google.android.videos", "com.google.android.apps.photos", "com.google.android.apps.books",
            "com.android.providers.userdictionary", "com.google.android.play.games",
            "com.google.android.apps.magazines", "com.google.android.GoogleCamera"
    });
    /**
     * Changed in place by clear and addAll, so every reader keeps seeing the same list object.
     */
    List<HSAppUsageInfo> appUsageList = new ArrayList<>();
    boolean hasShownResult = false;

    private BatteryDataHolder() {
    }

    public static BatteryDataHolder getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean needsScan() {
        return !BatterySaverProvider.getCleanValidInCurrentSession();
    }

    /**
     * The JVM initializes this nested class, and so creates the instance, only on the first
     * getInstance call.
     */
    final static class SingletonHolder {
        private static final BatteryDataHolder instance = new BatteryDataHolder();
    }
}
