/*
 * Decides whether the app lock screen may show the CPU card, and creates that card with the
 * AppLock placement. A card is valid only when the config switch is on and the current CPU
 * temperature is at or above the configured alarm. Enough time must also have passed since
 * CpuContent last stored its display timestamp. isValid and checkValid both answer synchronously
 * from the same check.
 */
package com.dalvevan.cleaner.fast.power;

public final class CpuContentCreator implements AppLockContentFactory, RecommendListener {

    @Override
    public boolean isValid() {
        return isCpuContentValid();
    }

    @Override
    public void checkValid(ContentCreator.ValidityCallback callback) {
        callback.onResult(isCpuContentValid());
    }

    private static boolean isCpuContentValid() {
        int cpuAlarm = 0;
        float timeInterval = 0;
        boolean result = false;

        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Cpu", "Enable")) {
            Logger.debug("RR_CONTENT", "CpuContentCreator isValid() result = false. reason: is not enabled in config");
        } else {
            cpuAlarm = ConfigReader.getInt(40, "Application", "ContentRecommendRule", "Content", "Cpu", "CpuAlarm");
            timeInterval = ConfigReader.getFloat(6f, "Application", "ContentRecommendRule", "Content", "Cpu", "TimeIntervalInHour");

            // The reading is truncated to an int before the comparison, so 39.9 counts as 39 and
            // fails against the default alarm of 40.
            int temperature = (int) CpuMonitor.getInstance().getCpuTemperature();
            if (temperature < cpuAlarm) {
                Logger.debug("RR_CONTENT", "CpuContentCreator isValid() result = false. The temperature is less than cpuAlarm,Return! ");
            } else {
                long lastDisplayTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_cpu_content").getLong("PREF_KEY_CPU_LAST_DISPLAY_TIMESTAMP");
                // Hours become milliseconds: the default 6 gives 6 × 3,600,000 = 21,600,000 ms.
                // The card stays hidden until strictly more than that has passed since the last
                // display.
                result = (System.currentTimeMillis() - lastDisplayTime) > (long) (timeInterval * 60 * 60 * 1000);
                if (!result) {
                    Logger.debug("RR_CONTENT", "CpuContentCreator isValid() result = false, cannot display too frequently");
                } else {
                    Logger.debug("RR_CONTENT", "CpuContentCreator isValid() result = true");
                }
            }
        }

        return result;
    }

    @Override
    public String getContentId() {
        return "Cpu";
    }

    @Override
    public AppLockContent2 createAppLockContent() {
        return new CpuContent("AppLock");
    }
}
