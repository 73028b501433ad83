package com.dalvevan.cleaner.fast.power;

public final class PackageUtils {
    public static boolean isGooglePlayAvailable() {
        return isPackageInstalled("com.android.vending");
    }

    public static boolean isPackageInstalled(String packageName) {
        return NetworkUtils.isPackageInstalled(AppContext.getContext(), packageName);
    }
}
