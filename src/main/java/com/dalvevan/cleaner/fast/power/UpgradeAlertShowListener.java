/*
 * When the upgrade alert appears, tints its negative button, hides that button for forced
 * upgrades, and logs a view event.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public final class UpgradeAlertShowListener implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast requires the dialog to be a BaseDialog.
        Button cancelButton = ((BaseDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.c9));
        if (UpgradeAlertHelper.isForcedUpgrade()) {
            // INVISIBLE keeps the button's layout space, so the remaining buttons stay where they
            // are.
            cancelButton.setVisibility(View.INVISIBLE);
        }

        AnalyticsReporter.logEvent("UpdateAlert_viewed");
    }
}
