package com.bridazo.test.module.whostealdata;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.AppIconLoader;
import com.dalvevan.cleaner.fast.power.AppLabelCache;
import com.dalvevan.cleaner.fast.power.FormattedSize;
import com.dalvevan.cleaner.fast.power.PreferenceStore;
import com.dalvevan.cleaner.fast.power.R;
import com.dalvevan.cleaner.fast.power.WhoStealDataPrefs;

import java.util.Collections;
import java.util.List;

/**
 * Lists the apps that used mobile data in the background. Trusting an app keeps it off the list
 * and stores its usage so far as the baseline later scans subtract.
 */
public class WhoStealDataDetailView extends LinearLayout {
    public interface OnScanResultListener {
        void onScanResult(int count);
    }

    public OnScanResultListener scanResultListener;
    public final Handler handler = new Handler();
    private TextView summaryView;
    private ViewGroup listView;

    public WhoStealDataDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        summaryView = (TextView) findViewById(R.id.who_steal_data_summary);
        listView = (ViewGroup) findViewById(R.id.who_steal_data_list);
    }

    public void setData(List<AppBackgroundUsageInfo> infos) {
        listView.removeAllViews();
        for (AppBackgroundUsageInfo info : infos) {
            listView.addView(createRow(info));
        }
        updateSummary();
        if (scanResultListener != null) {
            scanResultListener.onScanResult(infos.size());
        }
    }

    private void updateSummary() {
        int count = listView.getChildCount();
        summaryView.setText(getResources().getQuantityString(R.plurals.who_steal_data_count, count, count));
    }

    private View createRow(final AppBackgroundUsageInfo info) {
        final View row = LayoutInflater.from(getContext()).inflate(R.layout.who_steal_data_item, listView, false);
        ((ImageView) row.findViewById(R.id.who_steal_data_icon)).setImageDrawable(AppIconLoader.getAppIcon(info.packageName));
        ((TextView) row.findViewById(R.id.who_steal_data_label)).setText(AppLabelCache.INSTANCE.getLabel(info.packageName));
        ((TextView) row.findViewById(R.id.who_steal_data_size)).setText(new FormattedSize(info.dataUsage).text);
        row.findViewById(R.id.who_steal_data_trust).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trust(info);
                listView.removeView(row);
                updateSummary();
            }
        });
        return row;
    }

    static void trust(AppBackgroundUsageInfo info) {
        List<String> trustedApps = WhoStealDataPrefs.getTrustedApps();
        if (!trustedApps.contains(info.packageName)) {
            trustedApps.add(info.packageName);
            PreferenceStore.getInstance(AppContext.getContext(), "optimizer_who_steal_data").putString("PREF_KEY_TRUSTED_APPS", TextUtils.join(";", trustedApps));
        }
        WhoStealDataPrefs.saveUsage(Collections.singletonMap(info.packageName, info.usageBytes));
    }
}
