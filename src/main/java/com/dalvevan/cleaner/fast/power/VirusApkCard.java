/*
 * A danger card for one APK file flagged in info. bindViewHolder fills VirusApkViewHolder with the
 * icon, names, up to three detail values and a description, and gives one VirusApkClickListener to
 * both the whole card and its delete button, so either tap deletes the file. isResolved treats the
 * issue as settled once the path is empty or the file is gone, calling removeIgnored first.
 * fixIssue instead records info in scannedItems and reports success at once.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class VirusApkCard implements DangerCard {
    /**
     * The flagged file's scan result, assigned only in the constructor; every method reads the
     * path and details from it.
     */
    private HSSecurityInfo info;

    @Override
    public final int getLayoutId() {
        return R.layout.ky;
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
        return "VirusApk";
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        return new VirusApkViewHolder(LayoutInflater.from(activity).inflate(R.layout.ky, null));
    }

    public VirusApkCard(HSSecurityInfo virusApk) {
        info = virusApk;
    }

    @Override
    public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder holder, DangerCard.ActionListener listener) {
        // A holder of any other type is skipped without error, and the view stays unbound.
        if (holder instanceof VirusApkViewHolder) {
            VirusApkViewHolder virusCardHolder = (VirusApkViewHolder) holder;
            HSSecurityInfo info = this.info;
            ImageRequestFactory.buildImageRequest(activity).load(info.getPath()).into(virusCardHolder.icon);
            virusCardHolder.packageName.setText(info.getPackageName());
            virusCardHolder.appName.setText(info.getAppName());
            String value1 = null;
            String value2 = null;
            String value3 = null;
            // Up to three entries of info.f feed the three detail rows. A null or short list
            // leaves the missing values null, so a two-entry list leaves value3 null.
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
            // If all three values are null or empty, the whole details block is hidden; otherwise
            // each empty value hides its own label and value pair.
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
            // The pattern "yyyy-M-d" writes month and day without leading zeros. The long in
            // info.d goes through new Date, which reads it as milliseconds since the epoch.
            virusCardHolder.description.setText(activity.getString(R.string.a1i, info.getVirusName(), new SimpleDateFormat("yyyy-M-d").format(new Date(info.d))));
            VirusApkClickListener clickListener = new VirusApkClickListener(this, listener, info);
            virusCardHolder.itemView.setOnClickListener(clickListener);
            virusCardHolder.deleteButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean isResolved(ToolbarActivity activity) {
        // An empty path and a missing file are handled the same way, with removeIgnored and then
        // true; only an existing file keeps the card open.
        String uri = info.getPath();
        if (TextUtils.isEmpty(uri)) {
            SecurityResultHolder.getInstance().removeIgnored(info);
            return true;
        } else if (!new File(uri).exists()) {
            SecurityResultHolder.getInstance().removeIgnored(info);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void fixIssue(ToolbarActivity activity, DangerCard.ResultCallback cardCallback) {
        SecurityResultHolder instance = SecurityResultHolder.getInstance();
        HSSecurityInfo hSSecurityInfo = this.info;
        // Nothing is deleted here; success is reported straight after info is appended to
        // scannedItems.
        instance.scannedItems.add(hSSecurityInfo);
        cardCallback.onResult(true);
    }
}
