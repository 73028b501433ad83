/*
 * Offers the scheduled-scan danger card only while the module switch is on and the scan mode is
 * still 0, the state that ScheduledScanCard treats as unresolved.
 */
package com.dalvevan.cleaner.fast.power;

public final class ScheduledScanEntry implements DangerCardInfo {
    @Override
    public String getKey() {
        return "ScheduledScan";
    }

    @Override
    public boolean isApplicable() {
        return ScheduledScanSwitch.isScheduledScanEnabled() && ScanPreferences.PrefStore.getInt("PREF_KEY_SCAN_MODE") == 0;
    }

    @Override
    public DangerCard createCard() {
        return new ScheduledScanCard();
    }
}
