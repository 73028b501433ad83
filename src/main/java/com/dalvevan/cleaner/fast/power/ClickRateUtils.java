/*
 * Keeps a push count and a click count per key in one preference file, and after each click logs
 * the click-to-push ratio for every key of ExternalContentMap. The push count defaults to 100 and
 * the click count to 30, so a key with no stored values starts at a ratio of 0.3.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

public final class ClickRateUtils
{
    public static int getPushCount(String leverCount)
    {
        return PreferenceStore.getInstance(AppContext.get(), "PREF_FILE_EXTERNAL_CONTENT_CLICKED_RATE").getInt("prefKey" + leverCount + "Push", 100);
    }

    static int getClickedCount(String leverCount)
    {
        return PreferenceStore.getInstance(AppContext.get(), "PREF_FILE_EXTERNAL_CONTENT_CLICKED_RATE").getInt("prefKey" + leverCount + "Clicked", 30);
    }

    public static void recordClick(String today)
    {
        final String leverCountkey = today;
        // Read-modify-write from the default, so the first click for a new key stores 31 and the
        // logged ratio becomes 31 / 100 = 0.31.
        PreferenceStore.getInstance(AppContext.get(), "PREF_FILE_EXTERNAL_CONTENT_CLICKED_RATE").putInt("prefKey" + leverCountkey + "Clicked", getClickedCount(leverCountkey) + 1);
        Logger.info("UserPresentDelayedPlacement", new HashMap<String, Float>()
        {
            {
                for (String leverCount : new ExternalContentMap().keySet())
                {
                    this.put(leverCount, (float) getClickedCount(leverCount) / getPushCount(leverCount));
                }
            }
        }.toString());
    }
}
