package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Reminder switch: a toast when the battery is full while charging.
 */
public final class ChargingReminderCardProvider extends SwitchSettingCard {

    public ChargingReminderCardProvider() {
        super(R.string.charging_reminder, R.string.charging_reminder_summary);
    }

    @Override
    protected boolean isOpen(Context context) {
        return CallAssistantManager.isChargingFullPowerNoticeOpen(context);
    }

    @Override
    protected void setOpen(Context context, boolean open) {
        CallAssistantManager.setChargingFullPowerNoticeOpen(context, open);
    }
}
