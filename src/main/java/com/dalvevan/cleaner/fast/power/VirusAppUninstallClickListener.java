/*
 * Handles the card's uninstall button. It calls onActionStart when a listener is set, opens the
 * system uninstall screen through VirusAppCard.uninstallApp, and logs an analytics event. Unlike
 * fixIssue, it leaves the card's confirming flag unchanged.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class VirusAppUninstallClickListener implements View.OnClickListener {
    final VirusAppCard card;
    final DangerCard.ActionListener listener;
    final ToolbarActivity activity;
    final HSSecurityInfo info;

    VirusAppUninstallClickListener(VirusAppCard virusAppCard, DangerCard.ActionListener cardActionListener, ToolbarActivity toolbarActivity, HSSecurityInfo infoVirusApp) {
        card = virusAppCard;
        listener = cardActionListener;
        activity = toolbarActivity;
        info = infoVirusApp;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onActionStart();
        }
        VirusAppCard.uninstallApp(activity, info);
        AnalyticsReporter.logEvent("Security_PageIssuesDetail_CardVirus_BtnUninstall_Clicked");
    }
}
