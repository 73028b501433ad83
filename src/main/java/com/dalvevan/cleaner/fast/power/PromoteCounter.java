/*
 * Reads the promote count from the optimizer_call_idle preferences, returning 0 when none is
 * stored.
 */
package com.dalvevan.cleaner.fast.power;

public final class PromoteCounter {
    public static int getPromoteCount() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle").getInt("PREF_KEY_PROMOTE_COUNT", 0);
    }
}
