/*
 * Opens a detail dialog when the body of a virus app card is tapped. It inflates the dialog layout
 * and looks up the icon, the name, the three detail rows with their value views, the virus name,
 * the date, the path and two buttons. All of these, along with the dialog, go to a
 * VirusAppDetailDialogListener, which fills and wires them when the dialog shows. The dialog is
 * then shown through the activity and an analytics event is logged.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;

import android.support.v7.widget.AppCompatImageView;

final class VirusAppDetailClickListener implements View.OnClickListener {
    final VirusAppCard card;
    final DangerCard.ActionListener listener;
    final ToolbarActivity activity;
    final HSSecurityInfo info;

    VirusAppDetailClickListener(VirusAppCard virusAppCard, DangerCard.ActionListener cardActionListener, ToolbarActivity toolbarActivity, HSSecurityInfo infoVirusApp) {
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
        VirusAppCard virusAppCard = card;
        ToolbarActivity toolbarActivity = activity;
        HSSecurityInfo hSSecurityInfo = info;
        BaseDialog.AlertDialogBuilder alertDialogBuilder = new BaseDialog.AlertDialogBuilder(toolbarActivity);
        View dialogView = LayoutInflater.from(toolbarActivity).inflate(R.layout.l2, null);
        AppCompatImageView iconView = (AppCompatImageView) dialogView.findViewById(R.id.aej);
        TextView appNameView = (TextView) dialogView.findViewById(R.id.ael);
        // detailRows and valueViews are matched by index: the dialog listener shows or hides row i
        // while valueViews[i] receives entry i of info.f. Both arrays must keep the same order and
        // length.
        View[] detailRows = {dialogView.findViewById(R.id.aet), dialogView.findViewById(R.id.aeu), dialogView.findViewById(R.id.aev)};
        TextView[] valueViews = {(TextView) dialogView.findViewById(R.id.aeq), (TextView) dialogView.findViewById(R.id.aer), (TextView) dialogView.findViewById(R.id.aes)};
        TextView virusNameView = (TextView) dialogView.findViewById(R.id.aew);
        TextView dateView = (TextView) dialogView.findViewById(R.id.aeh);
        TextView pathView = (TextView) dialogView.findViewById(R.id.aeo);
        TextView ignoreButton = (TextView) dialogView.findViewById(R.id.aek);
        TextView uninstallButton = (TextView) dialogView.findViewById(R.id.aex);
        alertDialogBuilder.setView(dialogView);
        // The dialog is created before its show listener so the listener can hold it and dismiss
        // it from its buttons.
        BaseDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new VirusAppDetailDialogListener(virusAppCard, toolbarActivity, hSSecurityInfo, iconView, appNameView, detailRows, valueViews, virusNameView, dateView, pathView, ignoreButton, dialog, uninstallButton));
        toolbarActivity.showDialog(dialog);
        AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "App Virus");
    }
}
