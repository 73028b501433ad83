/*
 * Deletes a flagged APK when its card or delete button is tapped. It brackets the work with the
 * optional ActionListener's start and end calls, removes the entry with removeIgnored, and hands a
 * one-file list to the shared cleaner along with an ApkDeleteCallback that only logs. An analytics
 * event is sent last.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class VirusApkClickListener implements View.OnClickListener {
    final VirusApkCard card;
    final DangerCard.ActionListener listener;
    final HSSecurityInfo info;

    VirusApkClickListener(VirusApkCard virusApkCard, DangerCard.ActionListener cardActionListener, HSSecurityInfo infoVirusApk) {
        card = virusApkCard;
        listener = cardActionListener;
        info = infoVirusApk;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onActionStart();
        }
        VirusApkCard virusApkCard = card;
        HSSecurityInfo hSSecurityInfo = info;
        Logger.log("Delete APK: Path=" + hSSecurityInfo.getPath());
        SecurityResultHolder.getInstance().removeIgnored(hSSecurityInfo);
        List<HSCommonFileCache> delList = new ArrayList<>();
        delList.add(new HSCommonFileCache(new File(hSSecurityInfo.getPath())));
        CacheScanManager.Cleaner.getInstance().clean(delList, new ApkDeleteCallback(virusApkCard, hSSecurityInfo));
        // onActionEnd runs as soon as clean returns, not from ApkDeleteCallback, so it is not tied
        // to the cleaner's success or failure callbacks.
        if (listener != null) {
            listener.onActionEnd();
        }
        AnalyticsReporter.logEventWithParams("Security_PageIssuesDetail_DangerCards_Clicked", "Content", "Apk Virus");
    }
}
