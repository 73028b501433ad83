/*
 * Implements the engine service's binder interface as a process-wide singleton that drives
 * ability-mode switches, update checks, and app or security-info virus scans. Each operation
 * creates a manager object held in a field (abilitySwitchTask, scanner, scanTask). Later calls
 * such as cancelAbilitySwitch, stopStatusMonitor and cancelAppScan act on whichever manager is
 * current. Switches and scans first stop any running update, and the constructor cancels an update
 * the user did not trigger when connectivity changes.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.avl.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class AppSecurityService extends IEngineService.Stub {
    public EngineUpdateManager    scanner;
    private VirusScanManager      scanTask;

    private AbilitySwitchManager  abilitySwitchTask;
    /**
     * The argument is half the CPU count plus one, using integer division: 8 CPUs give 8/2+1 = 5,
     * and 1 CPU gives 0+1 = 1.
     */
    public final ThreadPoolExecutor executor = ProcessorExecutors.createExecutor(ProcessorExecutors.getCpuCount() / 2 + 1);

    public static AppSecurityService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AppSecurityService() {
        // Runs once, because the instance is created only through the holder, so the connectivity
        // receiver is registered a single time on its own HandlerThread.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        final HandlerThread receiverThread = new HandlerThread("ConnectivityReceiver");
        receiverThread.start();
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                // Acts only off the main thread, and only on an update in progress that the user
                // did not start; a user-triggered update survives connectivity changes.
                if (!HandlerFactory.isMainThread() && scanner != null && scanner.updating.get() && !scanner.userTriggered.get()) {
                    scanner.cancelUpdate();
                }
            }
        }, filter, null, new Handler(receiverThread.getLooper()));
    }

    // =========================================================================
    // Ability & Update
    // =========================================================================

    @Override
    public final void startScanning(EngineInfoCallback callback) throws RemoteException {
        new EngineUpdateManager().queryUpdate(callback);
    }

    @Override
    public final void switchAbilityMode(int mode, AbilitySwitchListener listener) throws RemoteException {
        // Any running update is cancelled before the switch begins.
        stopStatusMonitor();
        // Each call replaces the previous task, so cancelAbilitySwitch only ever sees the newest
        // one.
        abilitySwitchTask = new AbilitySwitchManager();
        AbilitySwitchManager task = abilitySwitchTask;
        if (listener != null) {
            task.listeners.put(listener, HandlerFactory.create(null));
        }
        // Proceeds only if this call moves switching from false to true; the listeners registered
        // above then each get a started notice on their handler.
        if (task.switching.compareAndSet(false, true)) {
            if (task.switching.get()) {
                for (AbilitySwitchListener registered : task.listeners.keySet()) {
                    Handler handler = task.listeners.get(registered);
                    if (handler != null) {
                        handler.post(new AbilitySwitchStartedNotifier(task, registered));
                    }
                }
            }
            int status = EngineHelper.initEngine();
            // A status of 1001 from initEngine is reported to the listeners as an init failure,
            // and no switch is attempted.
            if (status == 1001) {
                task.notifyFailure(status, "init AVLEngine failed");
            } else {
                try {
                    // Already in the requested mode: report success without switching
                    if (mode == AVLEngine.getAbilityMode()) {
                        task.notifySuccess(new HSSecurityEngineInfo());
                    } else {
                        AVLEngine.switchAbilityMode(mode, new AbilitySwitchEngineCallback(task));
                    }
                } catch (NoSuchMethodError e) {
                    task.notifyFailure(4, "NoSuchMethodError");
                }
            }
        }
    }

    @Override
    public final void cancelAbilitySwitch() throws RemoteException {
        // Does nothing unless the current switch task is mid-switch; a missing engine method is
        // ignored.
        if (abilitySwitchTask != null && abilitySwitchTask.switching.get()) {
            try {
                AVLEngine.cancelSwitchAbility();
            } catch (NoSuchMethodError ignore) {
            }
        }
    }

    @Override
    public final void startStatusMonitor(boolean userTriggered, EngineUpdateListener listener) throws RemoteException {
        // A new manager is created only when none exists or the last one has stopped updating.
        // Otherwise the listener joins the update already in progress.
        if (scanner == null || !scanner.updating.get()) {
            scanner = new EngineUpdateManager();
            scanner.addListener(listener);
            scanner.checkForUpdate(userTriggered);
            Logger.log("libDevice", "HSCompetitorStatisticsManager.registerReceiver");
        } else {
            scanner.addListener(listener);
            scanner.checkForUpdate(userTriggered);
        }
    }

    @Override
    public final void stopStatusMonitor() throws RemoteException {
        if (scanner != null && scanner.updating.get()) {
            scanner.cancelUpdate();
        }
    }

    // =========================================================================
    // App Virus Scanning
    // =========================================================================

    @Override
    public final void scanSecurityInfo(List<HSSecurityInfo> securityInfos, IScanCallback callback) throws RemoteException {
        // Any running update is cancelled first. An existing scan manager is reused rather than
        // cancelled, unlike scanApps, and 4 is passed as the first startScan argument with the
        // given list and no app filter.
        stopStatusMonitor();
        if (scanTask == null) scanTask = new VirusScanManager();
        scanTask.startScan(4, securityInfos, null, callback);
    }

    @Override
    public final void scanApps(int filter, HSAppFilter appFilter, IScanCallback callback) throws RemoteException {
        // Cancels any scan in progress and always starts a fresh manager, so scanTask refers only
        // to the newest scan.
        stopStatusMonitor();
        cancelAppScan();
        scanTask = new VirusScanManager();
        scanTask.startScan(filter, null, appFilter, callback);
    }

    @Override
    public final void cancelAppScan() {
        if (scanTask != null && scanTask.running.get()) {
            scanTask.cancel();
        }
    }

    @Override
    public final void linkBinderDeath(IBinder myBinder) throws RemoteException {
        try {
            // Death of the client binder is only logged; running work is not cancelled.
            myBinder.linkToDeath(new IBinder.DeathRecipient() {
                @Override public final void binderDied() {
                    Logger.log("libDevice", "---------binderDied----------");
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class: INSTANCE is built by class initialization on the first getInstance call, which
     * the JVM runs only once.
     */
    static final class SingletonHolder {
        private static final AppSecurityService INSTANCE = new AppSecurityService();
    }
}
