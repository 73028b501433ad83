package com.dalvevan.cleaner.fast.power;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Tells games from other apps by what each app declares about itself (its category or the
 * isGame flag).
 */
public final class GameDbProvider {

    public static ArrayList<String> filterGameApps(ArrayList<String> packageNames) {
        ArrayList<String> games = new ArrayList<>();
        for (String pkg : packageNames) {
            if (isExistInTopGames(pkg)) {
                games.add(pkg);
            }
        }
        return games;
    }

    @SuppressWarnings("deprecation")
    public static boolean isExistInTopGames(String packageName) {
        if (GameDbHelper.knownGames.contains(packageName)) {
            return true;
        }
        try {
            ApplicationInfo info = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (Build.VERSION.SDK_INT >= 26 && info.category == ApplicationInfo.CATEGORY_GAME)
                    || (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
