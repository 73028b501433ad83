/*
 * A danger card for an installed app flagged in info, offering uninstall or ignore. bindViewHolder
 * fills VirusAppViewHolder and gives the card body, the ignore button and the uninstall button
 * their own listeners, all sharing this card, the ActionListener, the activity and info. fixIssue
 * opens the system uninstall screen once per showing, guarded by confirming. isResolved later
 * checks whether the package is still installed; once it is gone, the package is dropped from
 * SecurityProvider's virus list and from SecurityResultHolder's pending entries.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class VirusAppCard implements DangerCard {
    /**
     * Set to true after fixIssue has opened the uninstall screen and cleared by onShow; while it
     * is set, fixIssue answers false instead of opening the screen again.
     */
    private boolean confirming;
    private HSSecurityInfo info;

    @Override
    public final int getLayoutId() {
        return R.layout.kx;
    }

    @Override
    public final int getSpanCount() {
        return 1;
    }

    @Override
    public final boolean isFullWidth() {
        return true;
    }

    @Override
    public final String getCardName() {
        return "VirusApp";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new VirusAppViewHolder(LayoutInflater.from(activity).inflate(R.layout.kx, null));
    }

    public VirusAppCard(HSSecurityInfo virusApp) {
        info = virusApp;
    }

    @Override
    public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder holder, DangerCard.ActionListener listener) {
        if (holder instanceof VirusAppViewHolder) {
            VirusAppViewHolder virusCardHolder = (VirusAppViewHolder) holder;
            HSSecurityInfo info = this.info;
            ImageRequestFactory.buildImageRequest(activity).load(info.getPath()).into(virusCardHolder.icon);
            virusCardHolder.packageName.setText(info.getPackageName());
            virusCardHolder.appName.setText(info.getAppName());
            // This uses the same date pattern as the APK card, but it reads info.b instead of
            // info.d and uses a different string resource.
            virusCardHolder.description.setText(activity.getString(R.string.a1m, info.getVirusName(), new SimpleDateFormat("yyyy-M-d").format(new Date(info.b))));
            String value1 = null;
            String value2 = null;
            String value3 = null;
            // The first three entries of info.f fill the detail rows as in VirusApkCard. With one
            // entry, rows two and three hide their label and value; with none or all empty, the
            // whole block is hidden.
            if (info.f != null) {
                if (info.f.size() > 0) {
                    value1 = info.f.get(0);
                }
                if (info.f.size() >= 2) {
                    value2 = info.f.get(1);
                }
                if (info.f.size() >= 3) {
                    value3 = info.f.get(2);
                }
            }
            if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2) && TextUtils.isEmpty(value3)) {
                virusCardHolder.detailsLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(value1)) {
                    virusCardHolder.value1.setText(value1);
                } else {
                    virusCardHolder.value1.setVisibility(View.GONE);
                    virusCardHolder.label1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(value2)) {
                    virusCardHolder.value2.setText(value2);
                } else {
                    virusCardHolder.value2.setVisibility(View.GONE);
                    virusCardHolder.label2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(value3)) {
                    virusCardHolder.value3.setText(value3);
                } else {
                    virusCardHolder.value3.setVisibility(View.GONE);
                    virusCardHolder.label3.setVisibility(View.GONE);
                }
            }
            // Each control gets its own listener: tapping the body opens the detail dialog, ignore
            // adds the package to the ignore list, and uninstall opens the system screen.
            virusCardHolder.itemView.setOnClickListener(new VirusAppDetailClickListener(this, listener, activity, info));
            virusCardHolder.ignoreButton.setOnClickListener(new VirusAppIgnoreClickListener(this, listener, activity, info));
            virusCardHolder.uninstallButton.setOnClickListener(new VirusAppUninstallClickListener(this, listener, activity, info));
        }
    }

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        // Resolution depends only on whether the package is still installed, so an uninstall
        // cancelled on the system screen leaves the card open.
        if (SecurityUtils.isAppInstalled(this.info.getPackageName())) {
            return false;
        }
        SecurityProvider.removeVirusAppPackageName(AppContext.getContext(), this.info.getPackageName());
        SecurityResultHolder.getInstance().removePending(this.info);
        return true;
    }

    @Override
    public final void onShow() {
        this.confirming = false;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, DangerCard.ResultCallback cardCallback) {
        // A second call while confirming returns false at once. The first call never calls
        // cardCallback, so its outcome shows only through isResolved.
        if (this.confirming) {
            cardCallback.onResult(false);
            return;
        }
        this.confirming = true;
        uninstallApp(activity, this.info);
    }

    /**
     * Opens the system uninstall screen for the package. startActivity returns at once, so the
     * outcome only shows up later through isResolved. It is static so the click listeners can
     * share it.
     */
    static void uninstallApp(ToolbarActivity activity, HSSecurityInfo info) {
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.parse("package:" + info.getPackageName()));
        activity.startActivity(intent);
    }
}
