/*
 * Reports whether the count stored under SMART_LOCK_HAS_PROMOTED_COUNT in
 * optimizer_smart_lock_content is positive; a missing count reads as 0, giving false.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class SmartLockPromotion {

    public static boolean hasPromotedSmartLock() {
        Context context = AppContext.getContext();
        PreferenceStore pref = PreferenceStore.get(context, "optimizer_smart_lock_content");
        return pref.getInt("SMART_LOCK_HAS_PROMOTED_COUNT", 0) > 0;
    }
}
