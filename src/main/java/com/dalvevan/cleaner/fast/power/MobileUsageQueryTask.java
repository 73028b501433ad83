/*
 * Background task that asks AppUsageProvider for per-package mobile data usage over a time range
 * and returns one HSAppMobileUsageInfo per returned row. QueryParams gives the range, an optional
 * background-only filter and the packages; when no packages are given, every app from
 * AppInfoProvider is used. Each row is posted as a MobileUsageProgress and then added to the
 * result. On API 16 and later, a CancellationSignal lets cancel abort the provider query itself.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.CancellationSignal;

import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.ArrayList;
import java.util.List;

public final class MobileUsageQueryTask extends BackgroundTask  {
    public MobileUsageQueryTask(ResultListener listener){
        super(listener);
        // CancellationSignal and the query overload that takes it exist only from API 16, which is
        // why the version is checked here, in the query and in cancel.
        if (Build.VERSION.SDK_INT >= 16) {
            this.signal = new CancellationSignal();
        }
    }
    private CancellationSignal signal;
    private List<HSAppMobileUsageInfo> queryMobileUsage(QueryParams... queryParamsArr) {
        QueryParams queryParams = null;
        // Only the first QueryParams is used; without one, the returned list is empty rather than
        // null.
        if (queryParamsArr != null && queryParamsArr.length > 0) {
            queryParams = queryParamsArr[0];
        }
        List<HSAppMobileUsageInfo> result = new ArrayList();
        if (queryParams != null) {
            ArrayList pkgs = new ArrayList();
            if (queryParams.packageNames == null || queryParams.packageNames.size() <= 0) {
                for (HSAppUsageInfo info : AppInfoProvider.a(HSAppUsageInfo.class, new HSAppFilter())) {
                    pkgs.add(info.getPackageName());
                }
            } else {
                pkgs.addAll(queryParams.packageNames);
            }
            long beginTime = queryParams.beginTime;
            long endTime = queryParams.endTime;
            boolean backgroundOnly = queryParams.backgroundOnly;
            // If no packages are found, the provider is never queried and the list stays empty.
            if (pkgs.size() > 0) {
                // beginTime and endTime are concatenated as numbers, and BETWEEN includes both
                // ends. The text starts with AND, so it is not a standalone WHERE clause.
                String selection = " AND datetime BETWEEN " + beginTime + " AND " + endTime;
                if (backgroundOnly) {
                    selection = selection + " AND is_background=1 ";
                }

                if (pkgs.size() > 0) {
                    // Package names are quoted with sqlEscapeString because they are written into
                    // the SQL text rather than passed as selection arguments.
                    String pkgSelection = DatabaseUtils.sqlEscapeString((String) pkgs.get(0));
                    for (Object pkg : pkgs) {
                        pkgSelection = pkgSelection + "," + DatabaseUtils.sqlEscapeString((String) pkg);
                    }
                    selection = selection + " AND package_name IN(" + pkgSelection + ") ";
                }
                // Rows with zero usage are excluded and the largest usage comes first. Example for
                // range 0 to 10, background only: " AND datetime BETWEEN 0 AND 10 AND
                // is_background=1  AND package_name IN(...)  GROUP BY package_name) WHERE
                // mobileUsage > 0 ORDER BY mobileUsage DESC".
                selection = selection + " GROUP BY package_name) WHERE mobileUsage > 0 ORDER BY mobileUsage DESC";
                Cursor cursor = null;
                try {
                    if (Build.VERSION.SDK_INT >= 16) {
                        cursor = AppContext.getContext().getContentResolver().query(ProviderUris.buildUri(AppUsageProvider.class, "query_app_mobile_usage"), null, selection, null, null, this.signal);
                    } else {
                        cursor = AppContext.getContext().getContentResolver().query(ProviderUris.buildUri(AppUsageProvider.class, "query_app_mobile_usage"), null, selection, null, null);
                    }
                    if (cursor != null) {
                        // total is the cursor's full row count, so it stays the progress
                        // denominator even if the loop stops early.
                        int total = cursor.getCount();
                        int index = 0;
                        while (cursor.moveToNext()) {
                            // After cancellation no further rows are read, but the rows already
                            // read are still returned.
                            if (!isRunning()) {
                                break;
                            }
                            String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                            long mobileUsage = cursor.getLong(cursor.getColumnIndex("mobileUsage"));

                            boolean isSystemApp = cursor.getInt(cursor.getColumnIndex("isSystemApp")) == 1;
                            HSAppMobileUsageInfo info2 = new HSAppMobileUsageInfo(packageName);
                            info2.b = mobileUsage;
                            info2.c = isSystemApp;
                            index++;
                            postOnProgressUpdated(new MobileUsageProgress(index, total, info2));
                            result.add(info2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on success, cancellation and exception alike. An
                    // exception, including the OperationCanceledException a cancelled signal
                    // raises, is printed and the partial result is returned.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }
        return result;
    }

    public static final class QueryParams {
        public long beginTime;
        public boolean backgroundOnly;
        public long endTime;
        public ArrayList<String> packageNames;
    }

    /**
     * Cancels the signal first so a running provider query is interrupted, then defers to the base
     * cancel; without mayInterruptIfRunning, only the base cancel runs.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning && Build.VERSION.SDK_INT >= 16 && this.signal != null) {
            this.signal.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
    @Override
    public Object doInBackground(Object[] hSAppUsageInfos) {
        return queryMobileUsage((QueryParams[]) hSAppUsageInfos);
    }
}
