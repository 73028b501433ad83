package com.dalvevan.cleaner.fast.power;

import android.content.Context;

/**
 * Junk settings switch: offer to delete an APK file once its app is installed.
 */
public final class JunkSettingItemA extends SwitchSettingCard {

    public JunkSettingItemA() {
        super(R.string.junk_setting_apk, R.string.junk_setting_apk_summary);
    }

    @Override
    protected boolean isOpen(Context context) {
        return CallAssistantManager.isApkRemovalOpen(context);
    }

    @Override
    protected void setOpen(Context context, boolean open) {
        CallAssistantManager.setApkRemovalOpen(context, open);
    }
}
