/*
 * Sets and reads boolean flags per key in the "feedback_dialog_sp" preference store; a key that
 * was never set reads as false.
 */
package com.dalvevan.cleaner.fast.power;

public final class FeedbackPrefs {
    public static void markFeedbackShown(String key) {
        PreferenceStore.getInstance(AppContext.getContext(), "feedback_dialog_sp").putBoolean(key, true);
    }

    public static boolean isFeedbackShown(String key) {
        return PreferenceStore.getInstance(AppContext.getContext(), "feedback_dialog_sp").getBoolean(key, false);
    }
}
