package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/** The apps the user keeps out of boosting (the boost ignore list), stored in preferences. */
public final class BoostCooldownStore {
    private static final String PREFS = "optimizer_boost_ignore_list";
    private static final String KEY = "PREF_KEY_IGNORED_PACKAGES";

    private BoostCooldownStore() {
    }

    public static ArrayList<String> getPackages(Context context) {
        String saved = PreferenceStore.getInstance(context, PREFS).getString(KEY, "");
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(";")));
    }

    /** Adds the packages to those already stored. */
    public static void savePackages(Context context, Collection<String> packages) {
        ArrayList<String> all = getPackages(context);
        for (String packageName : packages) {
            if (!all.contains(packageName)) {
                all.add(packageName);
            }
        }
        PreferenceStore.getInstance(context, PREFS).putString(KEY, TextUtils.join(";", all));
    }

    public static void removePackage(Context context, String packageName) {
        ArrayList<String> all = getPackages(context);
        all.remove(packageName);
        PreferenceStore.getInstance(context, PREFS).putString(KEY, TextUtils.join(";", all));
    }
}
