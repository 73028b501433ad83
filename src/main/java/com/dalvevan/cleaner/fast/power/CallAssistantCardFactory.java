/*
 * Decides whether the call assistant danger card should be offered, and creates it. isApplicable
 * returns true only when contacts are available, the call reminder is off, the card was not shown
 * since the start of today, fewer than 3 shows are recorded, and the user has not chosen never to
 * show it. Each true answer writes the current time and the count plus one, which later checks
 * read.
 */
package com.dalvevan.cleaner.fast.power;

public final class CallAssistantCardFactory implements DangerCardInfo {
    @Override
    public String getKey() {
        return "CallAssistant";
    }

    @Override
    public boolean isApplicable() {
        // True when the last recorded show time is earlier than TimeUtils.getDayStart for the
        // current time. For example, a card shown yesterday passes, and one shown earlier today
        // fails.
        boolean isToday = TimeUtils.getDayStart(System.currentTimeMillis()) > CallBlockLists.prefs.getLong("PREF_KEY_CALL_DANGER_ITEM_SHOWED_TIME");
        // The recorded show count must also be below 3: a count of 2 passes and a count of 3
        // fails.
        boolean isRightTime = isToday && CallBlockLists.prefs.getInt("PREF_KEY_CALL_DANGER_ITEM_SHOWED_NUM") < 3;
        boolean should = ContactUtils.isAvailable() && !CallAssistantManager.isCallReminderOpen(AppContext.getContext()) && isRightTime && SecurityUtils.shouldShow("SECURITY_ISSUE_TYPE_CALL_ASSISTANT");
        if (should) {
            // Calling this method has side effects: every true result stores a new show time and
            // an incremented count.
            CallBlockLists.prefs.putLong("PREF_KEY_CALL_DANGER_ITEM_SHOWED_TIME", System.currentTimeMillis());
            int count = CallBlockLists.prefs.getInt("PREF_KEY_CALL_DANGER_ITEM_SHOWED_NUM");
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").storeInt("PREF_KEY_CALL_DANGER_ITEM_SHOWED_NUM", count + 1);
        }
        Logger.debug("securityDetail", "显示危险卡片次数为：" + CallBlockLists.prefs.getInt("PREF_KEY_CALL_DANGER_ITEM_SHOWED_NUM"));
        Logger.debug("securityDetail", "是否满足显示危险卡片条件：" + should);
        return should;
    }

    @Override
    public DangerCard createCard() {
        return new CallAssistantCard();
    }
}
