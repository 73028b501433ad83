package com.dalvevan.cleaner.fast.power;

/**
 * The user's data plan: its limit in bytes and the day of the month its billing cycle starts.
 */
public final class UsageSettings {

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), "optimizer_data_monitor");
    }

    public static void setDataLimit(long bytes) {
        prefs().putLong("PREF_KEY_DATA_PLAN_LIMIT", bytes);
    }

    /**
     * 0 while no plan is set.
     */
    public static long getDataLimit() {
        return prefs().getLong("PREF_KEY_DATA_PLAN_LIMIT", 0L);
    }

    public static void setBillingStartDay(int day) {
        prefs().putInt("PREF_KEY_BILLING_START_DAY", day);
    }

    public static int getBillingStartDay() {
        return prefs().getInt("PREF_KEY_BILLING_START_DAY", 1);
    }
}
