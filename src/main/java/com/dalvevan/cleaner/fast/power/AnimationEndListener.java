/*
 * Fills in the CPU detail header when the entrance color animation starts, and reveals a further
 * view when it ends. It writes straight into fields of CpuOptimizeActivity, so those views must be
 * bound before the animator runs.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final CpuOptimizeActivity activity;
    /**
     * Chooses which temperature-unit string is shown, so it matches the unit the activity used
     * when it rounded the reading.
     */
    final boolean celsius;

    AnimationEndListener(CpuOptimizeActivity activity, boolean celsius) {
        this.activity = activity;
        this.celsius = celsius;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Integer division puts the reading into a ten-degree bucket: 47 becomes 40 and is logged
        // as "40-50".
        int rangeStart = activity.temperature / 10 * 10;
        Analytics.logEvent("CPU_DetailPage_Viewed", "Temperature", Integer.valueOf(rangeStart).toString() + "-" + Integer.valueOf(rangeStart + 10).toString());
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.temperatureText.setText(String.valueOf(activity.temperature));
        activity.statusText.setText(activity.getString(celsius ? R.string.a8c : R.string.a8d));
        activity.summaryText.setText(CpuCoolerUtils.getTemperatureDescription(activity));
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.findViewById(R.id.jv).setVisibility(View.VISIBLE);
        // The flag is written only the first time; later runs find it already true and skip the
        // write.
        if (!CpuCoolerUtils.getPreferences().getBoolean("PREF_KEY_BUTTON_FLASH_SHOWN", false)) {
            CpuCoolerUtils.getPreferences().putBoolean("PREF_KEY_BUTTON_FLASH_SHOWN", true);
        }
    }
}
