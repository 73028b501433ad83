/*
 * Caches the views of the virus app card layout, including separate ignore and uninstall buttons,
 * so VirusAppCard can bind them directly.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VirusAppViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView appName;
    TextView packageName;
    TextView description;
    TextView ignoreButton;
    TextView uninstallButton;
    /**
     * This block uses the same id as in VirusApkViewHolder. VirusAppCard hides it when no detail
     * value exists; otherwise it hides each empty label and value pair together.
     */
    RelativeLayout detailsLayout;
    TextView label1;
    TextView label2;
    TextView label3;
    TextView value1;
    TextView value2;
    TextView value3;

    VirusAppViewHolder(View view) {
        super(view);
        // The casts assume each id maps to a view of that type in the layout; otherwise
        // construction throws ClassCastException.
        icon = (ImageView) view.findViewById(R.id.z1);
        packageName = (TextView) view.findViewById(R.id.akq);
        appName = (TextView) view.findViewById(R.id.akf);
        description = (TextView) view.findViewById(R.id.ako);
        ignoreButton = (TextView) view.findViewById(R.id.akg);
        uninstallButton = (TextView) view.findViewById(R.id.akh);
        detailsLayout = (RelativeLayout) view.findViewById(R.id.aee);
        label1 = (TextView) view.findViewById(R.id.akj);
        label2 = (TextView) view.findViewById(R.id.akk);
        label3 = (TextView) view.findViewById(R.id.akm);
        value1 = (TextView) view.findViewById(R.id.aki);
        value2 = (TextView) view.findViewById(R.id.akl);
        value3 = (TextView) view.findViewById(R.id.akn);
    }
}
