package com.dalvevan.cleaner.fast.power;

/**
 * Decides whether the "Battery" content may be recommended. The result always reaches the callback
 * from within checkValid2.
 */
public final class BatteryContentCreator implements RecommendListener {
    @Override
    public final void checkValid2(ContentCreator.ValidityCallback callback) {
        boolean result;
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule",
                "Content", "Battery", "Enable"})) {
            result = false;
            Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid() result = false. reason: is not enabled in config");
        } else {
            float temperature = BatteryMonitor.getInstance().temperature;
            // A negative reading is treated as 40 degrees.
            if (temperature < 0) {
                temperature = 40;
            }
            // The alarm threshold defaults to 40. A negative reading, replaced by 40, therefore
            // passes the default: 40 < 40 is false.
            if (temperature < ConfigReader.getFloat(40f, new String[]{"Application", "ContentRecommendRule",
                    "Content", "Battery", "BatteryTemperatureAlarm"})) {
                result = false;
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid()  return false, because temperature less than BatteryTemperatureAlarm");
            } else if (System.currentTimeMillis() - BatterySaverProvider.getRealCleanTime() <
                    ConfigReader.getFloat(0.5f, new String[]{"Application", "ContentRecommendRule", "Content",
                            "Battery", "CleanedTimeCheck"}) * 60f * 60f * 1000f) {
                result = false;
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid()  return false, because clean time less than CleanedTimeCheck");
            } else {
                // TimeIntervalInHour defaults to 6 hours, which is 21,600,000 ms. The content is
                // valid only once at least that long has passed since it was last displayed.
                result = (System.currentTimeMillis() - PreferenceStore.get(AppContext.getInstance(),
                        "optimizer_battery_content").getLong("PREF_KEY_BATTERY_LAST_DISPLAY_TIMESTAMP") >=
                        (long) (ConfigReader.getFloat(6f, new String[]{"Application", "ContentRecommendRule", "Content", "Battery", "TimeIntervalInHour"}) * 60f * 60f * 1000f));
                Logger.log("RR_CONTENT", "BatteryForSmartLockContentCreator isValid() result = " + result);
            }
        }
        callback.onResult(result);
    }

    @Override
    public final String getContentId() {
        return "Battery";
    }
}
