/*
 * Runs on its own thread to start a scan of a caller-supplied list of HSSecurityInfo items, with
 * one background virus scan task per item. It posts the item total first. It then submits each
 * item to the AppSecurityService executor with an AppScanCallback that shares one counter and
 * total, and records each task in the manager's pendingTasks so cancel can stop it. Results and
 * completion are handled by the callbacks, not here.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.SystemClock;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.AppInfoProvider;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AppScanTask implements Runnable {
    final VirusScanManager manager;
    final int mode;
    final HSAppFilter filter;
    final List apps;

    AppScanTask(VirusScanManager virusScanManager, List list) {
        manager = virusScanManager;
        // Mode 4 makes run scan the list given here instead of querying installed apps.
        mode = 4;
        filter = null;
        apps = list;
    }

    @Override
    public final void run() {
        try {
            // Read once per scan and passed to every callback; the callback that finishes the scan
            // logs timing only if this was true.
            boolean firstScan = PreferenceStore.getInstance(AppContext.getContext(), "LIB_CLEAN_PREFS").getBoolean("FIRST_SCAN_AFTER_UPDATE_AVL", false);
            final long startTime = SystemClock.currentThreadTimeMillis();

            final AtomicInteger scanCount = new AtomicInteger(0);
            final List<HSSecurityInfo> list = new ArrayList<>();
            HSAppFilter hSAppFilter;

            if (mode == 1) {
                if (filter == null) {
                    hSAppFilter = new HSAppFilter().a();
                } else {
                    hSAppFilter = filter.a();
                }
                list.addAll(AppInfoProvider.a(HSSecurityInfo.class, hSAppFilter));

                Logger.log("libDevice", "startScan mode SCAN_MODE_APP");
            } else {
                list.addAll(apps);

                Logger.log("libDevice", "startScan mode SCAN_MODE_CUSTOMIZE");
            }

            final int totalAppCount = list.size();
            if (manager.running.get()) {
                manager.handler.post(new CountNotifier(manager, totalAppCount));
            }

            Logger.log("libDevice", "Security Scan start totalAppCount:" + totalAppCount);

            // An empty list starts no tasks, so no callback could ever finish the scan; it is
            // ended here instead.
            if (totalAppCount != 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    HSSecurityInfo securityInfo = (HSSecurityInfo) it.next();
                    // Once running turns false (through cancel, an error or a finish), the rest of
                    // the list is not submitted.
                    if (manager.running.get()) {
                        VirusScanTask virusScanTask = new VirusScanTask(new AppScanCallback(this, scanCount, totalAppCount, firstScan, startTime));
                        virusScanTask.executeOnExecutor(AppSecurityService.getInstance().executor, new HSSecurityInfo[]{securityInfo});
                        manager.pendingTasks.add(virusScanTask);
                    } else {
                        return;
                    }
                }
                return;
            }
            manager.onScanFinished();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any exception while building the list or submitting tasks ends the scan with code 4,
            // unless it has already ended.
            manager.notifyError(4, exception.getMessage());
        }
    }
}
