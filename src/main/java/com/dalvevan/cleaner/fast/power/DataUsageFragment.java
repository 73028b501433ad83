/*
 * Shows mobile data used in a period against the saved data limit: a circular progress and
 * percentage, the used and limit sizes, the date range, and a per-app usage list below a header.
 * The package-private fields appUsages, startTime, endTime and usedBytes are not assigned in this
 * class. refreshUsage reads them, copies the app list into the adapter and redraws; it runs on
 * every onResume. The lifecycle order matters: onAttach sets the host, onCreate builds the adapter
 * from it, and onCreateView binds the views that refreshUsage writes to.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.bridazo.test.module.datamonitor.view.CircleProgress;
import com.bridazo.test.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class DataUsageFragment extends Fragment {
    /**
     * Source list for the adapter. refreshUsage copies it, so later changes appear only after the
     * next refresh.
     */
    final List<HSAppMobileUsageInfo> appUsages = new ArrayList<>();
    long startTime;
    long endTime;
    long usedBytes;

    private ListView listView;
    private View listHeader;
    private AppUsageAdapter adapter;

    private View dataView;
    private View emptyView;
    private CircleProgress progressCircle;
    private TypefaceTextView percentText;
    private TextView usedText;
    private TextView totalText;
    private TextView rangeText;
    private RelativeLayout rangeLayout;

    private DataUsageActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must be a DataUsageActivity, or this cast throws.
        host = (DataUsageActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new AppUsageAdapter(host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f5, container, false);
        // The mobile monitor is started each time the view is created.
        AppUsageManager.InstanceHolder.getInstance().startMobileMonitor();

        dataView = root.findViewById(R.id.ml);
        emptyView = root.findViewById(R.id.mn);
        TextView emptyText = (TextView) root.findViewById(R.id.mk);
        // Requires the fragment's arguments to be set; a missing key falls back to an empty
        // string.
        emptyText.setText(getArguments().getString("EXTRA_EMPTY_CONTENT_TEXT", ""));
        // With zero bytes used, only the empty view is visible.
        dataView.setVisibility(usedBytes == 0 ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(usedBytes == 0 ? View.VISIBLE : View.INVISIBLE);

        progressCircle = (CircleProgress) root.findViewById(R.id.md);
        percentText = (TypefaceTextView) root.findViewById(R.id.nc);
        usedText = (TextView) root.findViewById(R.id.mg);
        totalText = (TextView) root.findViewById(R.id.mf);
        rangeText = (TextView) root.findViewById(R.id.mh);
        rangeLayout = (RelativeLayout) root.findViewById(R.id.na);
        listHeader = inflater.inflate(R.layout.fb, null);
        listView = (ListView) root.findViewById(R.id.mx);
        // The header is added before setAdapter and is marked as not selectable.
        listView.addHeaderView(listHeader, null, false);
        listView.setAdapter(adapter);

        return root;
    }

     /**
      * Any exception thrown during the refresh is caught and discarded, so earlier steps may
      * already have updated the screen.
      */
     void refreshUsage() {
         try {
         dataView.setVisibility(usedBytes == 0 ? View.INVISIBLE : View.VISIBLE);
         emptyView.setVisibility(usedBytes == 0 ? View.VISIBLE : View.INVISIBLE);

         Logger.debug("DataMonitorDataUsageFragment", "refresh() from = " + DateUtil.formatDate(startTime)
                 + ", to = " + DateUtil.formatDate(endTime));

         long total = UsageSettings.getDataLimit();
         // Example: 1.5 GB used of a 1 GB limit gives 1.5. The circle receives 1.5, while the
         // percentage text is capped at 100.
         float progress = (float) ((double) usedBytes / total);
         progressCircle.setProgress(progress);
         percentText.setText(String.valueOf((int) ((progress > 1.0 ? 1.0 : progress) * 100.0)));
         usedText.setText(Formatter.formatFileSize(host, usedBytes));
         totalText.setText(Formatter.formatFileSize(host, total));
         rangeText.setText(host.getString(R.string.jv, formatDateRange(host, startTime), formatDateRange(host, endTime)));

         adapter.items.clear();
         adapter.items.addAll(appUsages);
         // Row bars are scaled against the total used, so each row shows that app's share of it.
         adapter.totalBytes = usedBytes;
         adapter.notifyDataSetChanged();
         } catch (Exception e) {

         }
     }

    @Override
    public void onResume() {
        super.onResume();

        refreshUsage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds month and day text from resource arrays. Array a is indexed by day of month minus one
     * (days 1 to 31 give 0 to 30), and array d by the zero-based Calendar month. Uses the default
     * time zone.
     */
    private static String formatDateRange(Context context, long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        String day2 = context.getResources().getStringArray(R.array.a)[date - 1];
        String month2 = context.getResources().getStringArray(R.array.d)[month];
        return context.getString(R.string.kb, month2, day2);
    }
}
