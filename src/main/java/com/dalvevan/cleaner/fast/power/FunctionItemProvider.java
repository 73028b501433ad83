/*
 * Builds the list of function rows for FunctionAdapter. Four maps keyed by function number hold
 * each function's icon, title, badge preference key and text-color preference key; the entries for
 * number 10 exist only when FileScanConfig is enabled at construction. The constructor calls
 * buildItems once and keeps the result. getItems hands out a copy of that list, so callers can
 * change their copy without changing the provider's list. Which rows appear depends on the SDK
 * version, ContactUtils and FileScanConfig.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FunctionItemProvider {

    /**
     * The maps are filled in anonymous-subclass initializers that run as the fields are
     * initialized, before the constructor body, so buildItems can already read them.
     */
    private Map<Integer, Integer> iconResMap = new HashMap<Integer, Integer>() {
        {
            put(2, R.drawable.av);
            put(4, R.drawable.mm);
            put(7, R.drawable.fj);
            put(8, R.drawable.bi);
            if (FileScanConfig.isEnabled()) {
                put(10, R.drawable.nx);
            }
            put(11, R.drawable.el);
            put(12, R.drawable.wf);
            put(13, R.drawable.fb);
            put(14, R.drawable.ov);
            put(16, R.drawable.ag);
            put(19, R.drawable.vm);
        }
    };
    /**
     * Values are typed Object so a title can be either a string resource id or a plain String;
     * resolveTitle handles both.
     */
    private Map<Integer, Object> titleResMap = new HashMap<Integer, Object>() {
        {
            put(2, R.string.a53);
            put(4, R.string.di);
            put(7, R.string.a58);
            put(8, R.string.a54);
            if (FileScanConfig.isEnabled()) {
                put(10, R.string.sy);
            }
            put(11, R.string.a55);
            put(12, R.string.a56);
            put(13, R.string.a57);
            put(14, R.string.a5b);
            put(16, R.string.a52);
            put(19, R.string.sw);
        }
    };

    /**
     * Keys of boolean flags in the optimizer_main preferences; buildItems reads the flags for 2
     * and 4 to decide whether those rows show a badge.
     */
    public Map<Integer, String> redDotPrefKeys = new HashMap<Integer, String>() {
        {
            put(2, "PREF_KEY_APP_LOCKER_RED_DOT_CLICKED");
            put(4, "PREF_KEY_NOTIFICATION_ORGANIZER_RED_DOT_CLICKED");
            put(7, "PREF_KEY_GAME_BOOST_RED_DOT_CLICKED");
            put(8, "PREF_KEY_BATTERY_SAVER_RED_DOT_CLICKED");
            if (FileScanConfig.isEnabled()) {
                put(10, "PREF_KEY_SCAN_FILES_RED_DOT_CLICKED");
            }
            put(11, "PREF_KEY_DATA_MONITOR_RED_DOT_CLICKED");
            put(12, "PREF_KEY_WHO_STEAL_MY_DATA_RED_DOT_CLICKED");
            put(13, "PREF_KEY_FEED_BACK_RED_DOT_CLICKED");
            put(14, "PREF_KEY_SETTINGS_RED_DOT_CLICKED");
            put(16, "PREF_KEY_ABOUT_RED_DOT_CLICKED");
            put(19, "PREF_KEY_CALL_ASSISTANT_RED_DOT_CLICKED");
        }
    };

    public Map<Integer, String> redDotColorPrefKeys = new HashMap<Integer, String>() {
        {
            put(2, "PREF_KEY_APP_LOCKER_TEXT_RED_COLOR_CLICKED");
            put(4, "PREF_KEY_NOTIFICATION_ORGANIZER_TEXT_RED_COLOR_CLICKED");
            put(7, "PREF_KEY_GAME_BOOST_TEXT_RED_COLOR_CLICKED");
            put(8, "PREF_KEY_BATTERY_SAVER_TEXT_RED_COLOR_CLICKED");
            if (FileScanConfig.isEnabled()) {
                put(10, "PREF_KEY_SCAN_FILES_TEXT_RED_COLOR_CLICKED");
            }
            put(11, "PREF_KEY_DATA_MONITOR_TEXT_RED_COLOR_CLICKED");
            put(12, "PREF_KEY_WHO_STEAL_MY_DATA_TEXT_RED_COLOR_CLICKED");
            put(13, "PREF_KEY_FEED_BACK_TEXT_RED_COLOR_CLICKED");
            put(14, "PREF_KEY_SETTINGS_TEXT_RED_COLOR_CLICKED");
            put(16, "PREF_KEY_ABOUT_TEXT_RED_COLOR_CLICKED");
            put(19, "PREF_KEY_CALL_ASSISTANT_TEXT_RED_COLOR_CLICKED");
        }
    };

    public List<FunctionAdapter.Item> items = new ArrayList<>();
    public ToolbarActivity activity;

    public FunctionItemProvider(ToolbarActivity context) {
        this.activity = context;
        items.addAll(buildItems());
    }

    public final List<FunctionAdapter.Item> buildItems() {
        List<FunctionAdapter.Item> items = new ArrayList<>();
        PreferenceStore mainPrefs = PreferenceStore.getPreferences(activity, "optimizer_main");
        // The app locker badge shows only while neither its badge flag nor the app lock
        // guide-viewed flag is true. Both default to false, so the badge shows when neither has
        // been stored.
        boolean showNewIcon = !mainPrefs.getBoolean(redDotPrefKeys.get(2), false)
                && !PreferenceStore.getPreferences(activity, "optimizer_app_lock_ui")
                .getBoolean("PREF_KEY_APP_LOCK_GUIDE_HAVE_VIEWED", false);
        items.add(new FunctionAdapter.Item(iconResMap.get(2), resolveTitle(titleResMap.get(2)), 2, showNewIcon));

        // The notification organizer row is added only on API 18 and above, and its badge is
        // decided the same way from its own flags.
        if (Build.VERSION.SDK_INT >= 18) {
            showNewIcon = !mainPrefs.getBoolean(redDotPrefKeys.get(4), false)
                    && !PreferenceStore.getPreferences(activity, "optimizer_notification_organizer_sidebar_ui")
                    .getBoolean("notification_organizer_guide_have_viewed", false);
            items.add(new FunctionAdapter.Item(iconResMap.get(4), resolveTitle(titleResMap.get(4)), 4, showNewIcon));
        }

        // The call assistant and file scan rows carry no badge. The file scan row uses the same
        // FileScanConfig check that put key 10 into the maps.
        if (ContactUtils.isAvailable()) {
            items.add(new FunctionAdapter.Item(iconResMap.get(19), resolveTitle(titleResMap.get(19)), 19, false));
        }
        if (FileScanConfig.isEnabled()) {
            items.add(new FunctionAdapter.Item(iconResMap.get(10), resolveTitle(titleResMap.get(10)), 10, false));
        }
        items.add(new FunctionAdapter.Item(iconResMap.get(7), resolveTitle(titleResMap.get(7)), 7, false));
        // Both comparisons are between different string literals, so the condition always holds
        // and rows 11 and 12 are always added.
        if (!"securityKitty".equals("securityHorseLite")
                && !"securityKitty".equals("cleanHorseLite")) {
            items.add(new FunctionAdapter.Item(iconResMap.get(11), resolveTitle(titleResMap.get(11)), 11, false));
            items.add(new FunctionAdapter.Item(iconResMap.get(12), resolveTitle(titleResMap.get(12)), 12, false));
        }
        items.add(new FunctionAdapter.Item(iconResMap.get(13), resolveTitle(titleResMap.get(13)), 13, false));
        items.add(new FunctionAdapter.Item(iconResMap.get(14), resolveTitle(titleResMap.get(14)), 14, false));
        items.add(new FunctionAdapter.Item(iconResMap.get(16), resolveTitle(titleResMap.get(16)), 16, false));
        // Resulting order: 2, then 4, 19 and 10 when present, then 7, 11, 12, 13, 14, 16. On API
        // 18 with neither optional check passing that gives 2, 4, 7, 11, 12, 13, 14, 16.
        return items;
    }

    /**
     * Integer titles are looked up through BitmapTint.getString; anything else is cast to String,
     * so a null title stays null.
     */
    private static String resolveTitle(Object title) {
        if (title instanceof Integer) {
            return BitmapTint.getString((Integer) title);
        } else {
            return (String) title;
        }
    }

    /**
     * Returns a new list on each call, but the Item objects inside are shared, so changing a field
     * on one also changes the provider's row.
     */
    public final List<FunctionAdapter.Item> getItems() {
        return new ArrayList<>(items);
    }
}
