/*
 * Ignores a flagged app from its card. After the optional onActionStart, it adds the package to
 * the ignore list, removes it from SecurityProvider's virus app records and from
 * SecurityResultHolder's pending entries, then calls onIgnored.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

final class VirusAppIgnoreClickListener implements View.OnClickListener {
    final VirusAppCard card;
    final DangerCard.ActionListener listener;
    final ToolbarActivity activity;
    final HSSecurityInfo info;

    VirusAppIgnoreClickListener(VirusAppCard virusAppCard, DangerCard.ActionListener cardActionListener, ToolbarActivity toolbarActivity, HSSecurityInfo infoVirusApp) {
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
        SecurityProvider.addAppToIgnoreList(activity, info.getPackageName());
        SecurityProvider.removeVirusAppPackageName(activity, info.getPackageName());
        SecurityResultHolder.getInstance().removePending(info);
        // onIgnored comes last, so the listener sees the stored lists already updated.
        if (listener != null) {
            listener.onIgnored();
        }
    }
}
