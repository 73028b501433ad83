/*
 * Puts a home-screen shortcut to OneTapBoostActivity on the launcher and records in the
 * "optimizer_one_tap_boost" preferences that it did so. On API 26 and later it uses
 * ShortcutCreator's pinned shortcut with a fixed id; below that it sends the legacy launcher
 * install broadcast.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

public final class OneTapBoostShortcut {

    /**
     * Passing false forces creation; passing true creates only while the stored flag is still
     * false. The flag is set afterwards whatever the launcher does with the request.
     */
    public static void createShortcutIfNeeded(Boolean setting) {
        if (!setting || !PreferenceStore.getInstance(OptimizerApplication.getContext(), "optimizer_one_tap_boost").getBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", false)) {
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(AppContext.getContext(), OneTapBoostActivity.class);
                ShortcutCreator.createPinnedShortcut(AppContext.getContext(), "one_tap_boost_shortcut",
                        OptimizerApplication.getContext().getString(R.string.uq), intent);
            } else {
                createLauncherShortcut(OptimizerApplication.getContext().getString(R.string.uq), OneTapBoostActivity.class);
            }
            PreferenceStore.getInstance(OptimizerApplication.getContext(), "optimizer_one_tap_boost").putBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", true);
        }
    }

    private static void createLauncherShortcut(String shortcutName, Class<?> clz) {
        // This broadcast is read by launchers that accept the legacy install action; "duplicate"
        // set to false asks them not to add a second copy.
        Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortCut.putExtra("duplicate", false);
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // The icon is passed as a resource reference, so the launcher loads it from this app's
        // package.
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(AppContext.getContext(),
                R.drawable.one_tap_boost_icon);
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(AppContext.getContext(), clz);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("duplicate", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortCut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        AppContext.getContext().sendBroadcast(shortCut);
    }
}
