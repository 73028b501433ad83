/*
 * Reads and writes two values in the optimizer_who_steal_data preferences: trusted package names
 * as a semicolon-separated string, and a per-package usage snapshot stored as a JSON array.
 * getUsageWhenStopOrTrustClicked parses the snapshot into a map, and saveUsage merges new entries
 * over the stored ones and writes the result back.
 */
package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class WhoStealDataPrefs {

    public static List<String> getTrustedApps() {
        String trustedAppPackageNameList = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_TRUSTED_APPS", null);

        // A missing or empty value gives an empty list; either way the caller gets a new ArrayList
        // it can change.
        return TextUtils.isEmpty(trustedAppPackageNameList) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(trustedAppPackageNameList.split(";")));
    }

    public static Map<String, Long> getUsageWhenStopOrTrustClicked() {
        Map<String, Long> map = new HashMap<>();
        try {
            // Stored as a flat array of alternating package names and usage values
            JSONArray oldValue = new JSONArray(PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").getString("PREF_KEY_USAGE_WHEN_STOP_OR_TRUST_CLICKED", new JSONArray().toString()));
            // Pairs are read two entries at a time; e.g. ["a",100,"b",200] gives {a=100, b=200}.
            // With an odd length the last getLong throws, and the map keeps the pairs read before
            // it.
            for (int i = 0; i < oldValue.length(); i += 2) {
                map.put(oldValue.getString(i), oldValue.getLong(i + 1));
            }
            Logger.debug("WhoStealDataPreferenceHelper", "getUsageWhenStopOrTrustClicked" + oldValue.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void saveUsage(Map<String, Long> map) {
        Map<String, Long> usageSum = getUsageWhenStopOrTrustClicked();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            // New values replace stored ones for the same package, and packages not in map keep
            // their stored values.
            usageSum.put(entry.getKey(), entry.getValue());
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // Pairs are written in HashMap iteration order, which getUsageWhenStopOrTrustClicked
            // does not depend on.
            for (Map.Entry<String, Long> entry2 : usageSum.entrySet()) {
                jsonArray.put(entry2.getKey());
                jsonArray.put(entry2.getValue());
            }
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_USAGE_WHEN_STOP_OR_TRUST_CLICKED", jsonArray.toString());
            Logger.debug("WhoStealDataPreferenceHelper", "trustApps(" + usageSum.size() + ")" + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
