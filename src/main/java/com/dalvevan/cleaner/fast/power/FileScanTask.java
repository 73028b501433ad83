/*
 * Runs on its own thread to queue a scan of every file the MediaStore lists on external storage;
 * in mode 3 it also adds the installed apps chosen by the filter. It reads the _data column into
 * HSSecurityInfo items in pages of 1000 cursor rows. Each item is submitted as its own
 * VirusScanTask with a FileScanCallback that shares one counter and the combined total. Tasks go
 * into the manager's pendingTasks for cancel, and the cursor is closed whether or not submission
 * fails.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.Cursor;
import android.provider.MediaStore;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class FileScanTask implements Runnable {
    final VirusScanManager manager;
    final int mode;
    final HSAppFilter filter;
    /**
     * Incremented by this task's callbacks and only used in their log output.
     */
    int apkCount;

    FileScanTask(VirusScanManager virusScanManager, int i, HSAppFilter hSAppFilter) {
        manager = virusScanManager;
        mode = i;
        filter = hSAppFilter;
    }

    @Override
    public final void run() {
        try {
            final AtomicInteger scanCount = new AtomicInteger(0);
            Cursor query = AppContext.getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, null);
            List arrayList = new ArrayList();
            if (query != null) {
                try {
                    int columnIndex = query.getColumnIndex("_data");
                    List arrayList2 = new ArrayList();
                    if (mode == 3) { // SCAN_MODE_ALL
                        Logger.log("libDevice", "startScan mode SCAN_MODE_ALL");
                        HSAppFilter hsAppFilter;
                        if (filter == null) {
                            hsAppFilter = new HSAppFilter().a();
                        } else {
                            hsAppFilter = filter.a();
                        }
                        arrayList2 = AppInfoProvider.a(HSSecurityInfo.class, hsAppFilter);
                    } else {
                        Logger.log("libDevice", "startScan mode SCAN_MODE_FILE");
                    }
                    // The total covers both sources, so the callbacks finish only after every row
                    // and every app has been scanned; for example, 2500 rows and 40 apps give
                    // 2540.
                    int count = arrayList2.size() + query.getCount();
                    if (manager.running.get()) {
                        manager.handler.post(new CountNotifier(manager, count));
                    }
                    Logger.log("libDevice", "AVLEngine.scan scan All old method scanCount:" + count);

                    // The page count always rounds up by one. 2500 rows give 3 pages starting at
                    // rows 0, 1000 and 2000. 2000 rows also give 3 pages, but the third page's
                    // moveToPosition(2000) fails, so that page holds no rows.
                    int page = query.getCount() / 1000 + 1;
                    for (int i2 = 0; i2 < page; i2++) {
                        boolean hasRow = query.moveToPosition(i2 * 1000);
                        arrayList.clear();
                        int index = 0;
                        // Each page reuses one list: it is cleared, then filled with up to 1000
                        // rows from the page's start position.
                        while (hasRow && index < 1000 && manager.running.get()) {
                            HSSecurityInfo hSSecurityInfo = new HSSecurityInfo();
                            hSSecurityInfo.c = query.getString(columnIndex);
                            arrayList.add(hSSecurityInfo);
                            // When moveToNext fails, index jumps to 1000 to end the page early;
                            // the loop also stops as soon as running turns false.
                            index = !query.moveToNext() ? 1000 : index + 1;
                        }

                        // Apps are appended only to the last page, so they are submitted after all
                        // file rows, and still get submitted when the cursor has no rows.
                        if (i2 == page - 1) {
                            arrayList.addAll(arrayList2);
                        }

                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            HSSecurityInfo hSSecurityInfo2 = (HSSecurityInfo) it.next();
                            if (manager.running.get()) {
                                VirusScanTask virusScanTask = new VirusScanTask(new FileScanCallback(this, scanCount, count));
                                virusScanTask.executeOnExecutor(AppSecurityService.getInstance().executor, new HSSecurityInfo[]{hSSecurityInfo2});
                                manager.pendingTasks.add(virusScanTask);
                            } else {
                                // After a cancel or an end, submission stops for this page. Later
                                // pages still loop, but they submit nothing because running stays
                                // false.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // failures here are reported; the cursor is still closed
                    e.printStackTrace();
                    // A failure while reading or submitting ends the scan with code 4, and the
                    // finally block still closes the cursor.
                    manager.notifyError(4, e.getMessage());
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.notifyError(4, e.getMessage());
        }
    }
}
