/*
 * Tells the callback whether the junk recommendation may be shown now. All four conditions must
 * hold: the config switch is on, enough time has passed since it was last shown, enough time has
 * passed since the last real clean, and no clean is valid in this session.
 */
package com.dalvevan.cleaner.fast.power;

public final class JunkRecommendRule implements RecommendListener {

    @Override
    public final String getContentId() {
        return "Junk";
    }

    @Override
    public final void checkValid(final ContentCreator.ValidityCallback validityCallback) {
        final long timeIntervalSinceLastShow = System.currentTimeMillis() - JunkCleanPrefs.PrefsAccessor.getLong("PREF_LAST_SHOW_JUNK_CLEAN_CONTENT_TIME");
        final long timeIntervalSinceLastClean = System.currentTimeMillis() - JunkCleanPrefs.getRealCleanTime();

        float extraDelayHour = (float) 2;
        extraDelayHour = ConfigReader.getFloat(extraDelayHour,
                new String[]{"Application", "ContentRecommendRule", "Content", "Junk", "TimeIntervalInHour"});

        // Converts hours to milliseconds in float: the default of 2 hours becomes 7,200,000.
        extraDelayHour = extraDelayHour * 60 * 60 * 1000;

        float cleanedTimeCheckHour = (float) 1;
        cleanedTimeCheckHour = ConfigReader.getFloat(cleanedTimeCheckHour,
                new String[]{"Application", "ContentRecommendRule", "Content", "Junk", "CleanedTimeCheck"});

        // The default of 1 hour becomes 3,600,000 milliseconds.
        cleanedTimeCheckHour = cleanedTimeCheckHour * 60 * 60 * 1000;

        final boolean enable = ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "Junk", "Enable"});

        // Both intervals must strictly exceed their limits. With the defaults, a content last
        // shown 3 hours ago but a clean done 30 minutes ago fails.
        boolean isValid = enable && timeIntervalSinceLastShow > extraDelayHour
                && timeIntervalSinceLastClean > cleanedTimeCheckHour
                && !JunkCleanPrefs.isCleanValidInSession();

        validityCallback.onResult(isValid);
    }
}
