package com.dalvevan.cleaner.fast.power;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game boost: the game list, the boost itself (scan the running apps, then clean them) and the
 * game folder shortcut on the home screen.
 */
public final class GameBoostManager {
    private static final String SHORTCUT_ID = "game_boost_folder";
    private static boolean boostRunning;

    /**
     * Starts a scan and cleans what it finds. While a boost runs, further calls do nothing.
     */
    public static synchronized void boostGames() {
        if (boostRunning) {
            return;
        }
        boostRunning = true;
        MemoryScanner.getInstance().startScan(new MemoryScanner.MemoryListener() {
            @Override
            public void onSucceeded(List<HSAppMemory> list, long totalSize) {
                MemoryScanner.getInstance().removeListener(this);
                MemoryScanner.getInstance().startClean(list, new MemoryScanner.MemoryListener() {
                    @Override
                    public void onSucceeded(List<HSAppMemory> cleaned, long cleanedSize) {
                        finishBoost();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        finishBoost();
                    }
                }, null);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                MemoryScanner.getInstance().removeListener(this);
                finishBoost();
            }
        });
    }

    private static synchronized void finishBoost() {
        boostRunning = false;
    }

    public static synchronized boolean isBoostRunning() {
        return boostRunning;
    }

    /**
     * The stored games that are still installed, with their launch count, last launch (or the
     * time they were added) and label.
     */
    public static List<AppUsageEntry> getGameItems() {
        Map<String, Long> games = new HashMap<>();
        for (Map<String, Long> map : ETagStore.getMaps()) {
            games.putAll(map);
        }
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<AppUsageEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Long> game : games.entrySet()) {
            try {
                String label = pm.getApplicationLabel(pm.getApplicationInfo(game.getKey(), 0)).toString();
                entries.add(new AppUsageEntry(game.getKey(), ETagStore.getLaunchCount(game.getKey()),
                        ETagStore.getLastLaunchTime(game.getKey(), game.getValue()), label));
            } catch (PackageManager.NameNotFoundException e) {
                ETagStore.removeGame(game.getKey());
            }
        }
        return entries;
    }

    public static void createShortcut(Context context, Intent intent, Bitmap icon, String name) {
        if (Build.VERSION.SDK_INT >= 26) {
            pinShortcut(context, intent, icon, name);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra("duplicate", false);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(install);
        }
    }

    @TargetApi(26)
    private static void pinShortcut(Context context, Intent intent, Bitmap icon, String name) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return;
        }
        // Launcher shortcuts need an action; the folder opens like a launcher icon.
        Intent launch = new Intent(intent);
        if (launch.getAction() == null) {
            launch.setAction(Intent.ACTION_MAIN);
        }
        ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                .setShortLabel(name)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(launch)
                .build();
        if (!manager.updateShortcuts(java.util.Collections.singletonList(info)) || !shortcutExists(context, name, intent)) {
            manager.requestPinShortcut(info, null);
        }
    }

    public static boolean shortcutExists(Context context, String name, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                    if (SHORTCUT_ID.equals(info.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void removeShortcut(Intent intent, String name) {
        Context context = AppContext.getContext();
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.disableShortcuts(java.util.Collections.singletonList(SHORTCUT_ID));
            }
            return;
        }
        Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(uninstall);
    }
}
