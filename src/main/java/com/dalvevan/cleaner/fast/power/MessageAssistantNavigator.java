/*
 * Opens DonePageActivity with the given toolbar title, labels, module and origin as extras. It
 * then counts the promotion in preferences and logs a view event tagged with the source given at
 * construction.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;

public final class MessageAssistantNavigator implements DonePageContent {
    private String source;

    public MessageAssistantNavigator(String source) {
        this.source = source;
    }

    @Override
    public String getContentKey() {
        return "MessageAssistant";
    }

    @Override
    public void show(Activity activity, String moduleName, String origin,
                     String titleName, CharSequence title, CharSequence subtitle) {
        Intent intent = new Intent(activity, DonePageActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", titleName);
        // A null title or subtitle becomes an empty string, so both extras are always present.
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", title == null ? "" : title);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", subtitle == null ? "" : subtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);

        // Reads the stored promoted count with 0 as the default and adds 1, so the first show
        // stores 1. The show time is stored in milliseconds.
        PreferenceStore promotePrefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_message_assistant_content");
        promotePrefs.putInt("MESSAGE_ASSISTANT_HAS_PROMOTED_COUNT",
                promotePrefs.getInt("MESSAGE_ASSISTANT_HAS_PROMOTED_COUNT", 0) + 1);
        promotePrefs.putLong("MESSAGE_ASSISTANT_LAST_PROMOTED_TIME", System.currentTimeMillis());

        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", source + "_MessageAssistant");
    }
}
