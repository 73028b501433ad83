/*
 * Fills the virus app detail dialog at the moment it is shown and wires its two buttons. It sets
 * the icon, the app name, the virus name, the text from info.e() and the public source dir, and
 * shows a detail row for each non-empty entry among the first three of info.f. Ignore adds the
 * package to the ignore list; uninstall opens the system uninstall screen through
 * VirusAppCard.uninstallApp. Both then dismiss the dialog.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.List;

final class VirusAppDetailDialogListener implements DialogInterface.OnShowListener {
    final VirusAppCard card;
    final ToolbarActivity activity;
    final HSSecurityInfo info;
    final AppCompatImageView icon;
    final TextView appNameView;
    final View[] detailRows;
    final TextView[] valueViews;
    final TextView virusNameView;
    final TextView dateView;
    final TextView pathView;
    final TextView ignoreButton;
    final BaseDialog dialog;
    final TextView uninstallButton;

    VirusAppDetailDialogListener(VirusAppCard virusAppCard, ToolbarActivity toolbarActivity, HSSecurityInfo infoVirusApp, AppCompatImageView icon, TextView appNameView, View[] detailRows, TextView[] valueViews, TextView virusNameView, TextView dateView, TextView pathView, TextView ignoreButton, BaseDialog baseDialog, TextView uninstallButton) {
        card = virusAppCard;
        activity = toolbarActivity;
        info = infoVirusApp;
        this.icon = icon;
        this.appNameView = appNameView;
        this.detailRows = detailRows;
        this.valueViews = valueViews;
        this.virusNameView = virusNameView;
        this.dateView = dateView;
        this.pathView = pathView;
        this.ignoreButton = ignoreButton;
        dialog = baseDialog;
        this.uninstallButton = uninstallButton;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The icon is loaded from info.getPath(), the same source the card uses.
        ImageRequestFactory.buildImageRequest(activity).load(info.getPath()).into(icon);
        appNameView.setText(info.getAppName());
        List<String> list = info.f;
        // Each row is set visible or gone on every show, so the rows follow the list. For the
        // entries "a", "" and "b", rows one and three show and row two hides; a null list hides
        // all three.
        for (int i = 0; i < detailRows.length; i++) {
            if (list == null || i >= list.size() || TextUtils.isEmpty(list.get(i))) {
                detailRows[i].setVisibility(View.GONE);
            } else {
                detailRows[i].setVisibility(View.VISIBLE);
                valueViews[i].setText(list.get(i));
            }
        }
        virusNameView.setText(info.getVirusName());
        dateView.setText(info.e());
        pathView.setText(info.getPublicSourceDir());
        // Unlike the card's ignore button, this one only adds to the ignore list and calls no
        // ActionListener.
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SecurityProvider.addAppToIgnoreList(VirusAppDetailDialogListener.this.activity, VirusAppDetailDialogListener.this.info.getPackageName());
                VirusAppDetailDialogListener.this.dialog.dismiss();
            }
        });
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike the card's uninstall button, this one sends no analytics event and calls
                // no ActionListener.
                VirusAppCard.uninstallApp(VirusAppDetailDialogListener.this.activity, VirusAppDetailDialogListener.this.info);
                VirusAppDetailDialogListener.this.dialog.dismiss();
            }
        });
    }
}
