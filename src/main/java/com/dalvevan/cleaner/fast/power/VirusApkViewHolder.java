/*
 * Caches the views of the APK danger card layout so VirusApkCard can bind them without looking
 * them up again.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VirusApkViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView appName;
    TextView packageName;
    TextView description;
    TextView deleteButton;
    /**
     * detailsLayout wraps the three label and value pairs. VirusApkCard hides the whole block when
     * no value exists; otherwise it hides label1 together with value1, label2 with value2, and so
     * on.
     */
    RelativeLayout detailsLayout;
    TextView label1;
    TextView label2;
    TextView label3;
    TextView value1;
    TextView value2;
    TextView value3;

    VirusApkViewHolder(View view) {
        super(view);
        // Each cast assumes the inflated layout holds a view of that type under the id; a view of
        // another type throws ClassCastException here.
        icon = (ImageView) view.findViewById(R.id.z0);
        packageName = (TextView) view.findViewById(R.id.ake);
        appName = (TextView) view.findViewById(R.id.akd);
        description = (TextView) view.findViewById(R.id.akc);
        deleteButton = (TextView) view.findViewById(R.id.ak6);
        detailsLayout = (RelativeLayout) view.findViewById(R.id.aee);
        label1 = (TextView) view.findViewById(R.id.ak8);
        label2 = (TextView) view.findViewById(R.id.ak_);
        label3 = (TextView) view.findViewById(R.id.akb);
        value1 = (TextView) view.findViewById(R.id.ak7);
        value2 = (TextView) view.findViewById(R.id.ak9);
        value3 = (TextView) view.findViewById(R.id.aka);
    }
}
