/*
 * Decides whether to launch AutoBoosterActivity, and launches it. setCallback answers true only
 * when the user and the config have auto booster on, memory use meets a threshold, and enough
 * minutes have passed since the last launch. Every path answers exactly once. load stamps the
 * launch time that the next setCallback compares against, then starts the activity.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

public final class AutoBoosterUserPresentTask implements AdLoader {

    @Override
    public void load() {
        AutoBoostPrefs.Prefs.putLong("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME", System.currentTimeMillis());

        Intent intent = new Intent(AppContext.getContext(), AutoBoosterActivity.class);
        // NEW_TASK is required because the app context is not an activity; SINGLE_TOP reuses the
        // activity if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public String getContentKey() {
        return "UserPresentAutoBooster";
    }

    @Override
    public void setCallback(LoadCallback callback) {
        final boolean isEnabled = ConfigReader.getBoolean(true, new String[]{"Application", "Modules", "AutoBooster", "SetSwitch"});
        if(!CallAssistantManager.isAutoBoosterOpenedUserOp(AppContext.getContext()) || !isEnabled ) {
            callback.onResult(false);
            return;
        }

        // Example: 4 GB total and 3 GB available gives a used ratio of 0.25, which passes the
        // default threshold of 0.1.
        final float totalMemory = MemoryInfoReader.getTotalMemoryBytes();
        final float usedMemory = totalMemory - MemoryInfoReader.getAvailableMemoryBytes();
        final float usedMemoryRatio = usedMemory / totalMemory;
        final float maxUsedMemoryRatio = ConfigReader.getFloat(0.1f, new String[]{"Application", "Modules", "AutoBooster", "MemoryThreshold"});
        if(usedMemoryRatio < maxUsedMemoryRatio) {
            callback.onResult(false);
            return;
        }

        final float intervalSetting = ConfigReader.getInt(0, new String[]{"Application", "Modules", "AutoBooster", "IntervalMinutesThreshold"});
        final long lastTime = AutoBoostPrefs.Prefs.getLong("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME");
        long timeDiff = System.currentTimeMillis() - lastTime;
        float currentInterval  = timeDiff;
        // Converts minutes to ms, so 30 gives 1,800,000. The default of 0 lets any elapsed time
        // pass.
        float intervalLimit = ( intervalSetting ) * 60.0f * 1000.0f;
        if (currentInterval < intervalLimit) {
            callback.onResult(false);
            return;
        }
        callback.onResult(true);
    }

}
