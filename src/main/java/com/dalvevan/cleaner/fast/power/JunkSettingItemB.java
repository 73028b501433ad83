package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Junk settings switch: remind of the files a removed app leaves behind.
 */
public final class JunkSettingItemB extends SwitchSettingCard {

    public JunkSettingItemB() {
        super(R.string.junk_setting_residual, R.string.junk_setting_residual_summary);
    }

    @Override
    protected boolean isOpen(Context context) {
        return CallAssistantManager.isResidualJunkOpen(context);
    }

    @Override
    protected void setOpen(Context context, boolean open) {
        CallAssistantManager.setResidualJunkOpen(context, open);
    }
}
