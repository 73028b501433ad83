package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * The cooler page's preferences and the colour and words for the current CPU temperature.
 */
public final class CpuCoolerUtils {
    private static final float HOT = 45f;
    private static final float WARM = 38f;

    public static PreferenceStore getPreferences() {
        return CpuCheckTimes.prefs();
    }

    public static int getTemperatureColor() {
        float temperature = CpuMonitor.getInstance().getCpuTemperature();
        int color = temperature >= HOT ? R.color.i9 : temperature >= WARM ? R.color.i_ : R.color.i8;
        return AppContext.getContext().getResources().getColor(color);
    }

    public static String getTemperatureDescription(Context context) {
        float temperature = CpuMonitor.getInstance().getCpuTemperature();
        return context.getString(temperature >= HOT ? R.string.cpu_temperature_hot
                : temperature >= WARM ? R.string.cpu_temperature_warm : R.string.cpu_temperature_normal);
    }
}
