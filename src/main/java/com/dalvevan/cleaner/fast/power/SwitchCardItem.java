package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Settings switch of the smart locker (the screen shown over the lock screen), stored by
 * CallAssistantManager.
 */
public final class SwitchCardItem extends SwitchSettingCard {

    public SwitchCardItem() {
        super(R.string.setting_smart_locker, R.string.setting_smart_locker_summary);
    }

    @Override
    protected boolean isOpen(Context context) {
        return CallAssistantManager.isSmartLockerOpen(context);
    }

    @Override
    protected void setOpen(Context context, boolean open) {
        CallAssistantManager.setSmartLockerOpen(context, open);
    }
}
