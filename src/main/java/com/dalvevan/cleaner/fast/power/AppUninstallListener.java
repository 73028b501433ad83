package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

/**
 * The uninstall content "ResidualJunk": while the residual junk switch is on, an uninstall opens
 * the junk clean page, which finds and removes what the removed app left behind.
 */
public class AppUninstallListener implements AsynchronousContent {
    @Override
    public String getContentId() {
        return "ResidualJunk";
    }

    @Override
    public void checkValidity(String packageName, ContentValidityCallback callback) {
        boolean valid = CallAssistantManager.isResidualJunkOpen(AppContext.getContext());
        callback.onResult(valid);
        if (valid) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
            AppContext.getContext().startActivity(intent);
        }
    }
}
