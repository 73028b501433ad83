/*
 * Switches the cool button's background and clickability whenever the parent check item reports a
 * state change.
 */
package com.dalvevan.cleaner.fast.power;

final class SelectionStateListener implements ParentCheckItem.CheckStateListener {
    final CpuOptimizeActivity activity;

    SelectionStateListener(CpuOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        // A true report sets background cr and blocks clicks; a false report sets cq and allows
        // them.
        if (isChecked) {
            activity.coolButton.setBackgroundResource(R.drawable.cr);
            activity.coolButton.setClickable(false);
        } else {
            activity.coolButton.setBackgroundResource(R.drawable.cq);
            activity.coolButton.setClickable(true);
        }
    }
}
