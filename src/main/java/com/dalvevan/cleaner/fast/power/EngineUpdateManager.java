/*
 * Runs one engine update at a time and reports its outcome to registered listeners on their
 * handlers. checkForUpdate sets the updating flag and posts onStarted, then queryUpdate
 * initializes the engine and asks it for update info. If an update exists, the engine update runs
 * with EngineUpdateCallback; otherwise completion is reported with time 0. notifyUpdateComplete
 * and notifyUpdateFailure clear the flag by compare-and-set, so only one outcome is delivered, and
 * then reset drops every listener and the user-trigger flag.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.avl.engine.AVLCheckUpdate;
import com.avl.engine.AVLEngine;
import com.avl.engine.AVLUpdateCheckCallBack;
import com.tormerio.device.clean.security.HSSecurityEngineInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定义 引擎更新管理类.
 */
public final class EngineUpdateManager {

    // 监听者集合。
    final Map<EngineUpdateListener, Handler> listeners = new ConcurrentHashMap();
    // 引擎更新状态
    public final AtomicBoolean updating = new AtomicBoolean(false);
    // 是否为用户触发
    public final AtomicBoolean userTriggered = new AtomicBoolean(false);

    /**
     * 通知引擎更新完成
     */
    static void notifyUpdateComplete(EngineUpdateManager mgr, long time) {
        // Stores the current wall-clock time in preferences before posting onCompleted, also when
        // no update was needed.
        if (mgr.updating.compareAndSet(true, false)) {
            PreferenceStore.of(AppContext.get(), "LIB_CLEAN_PREFS").putLong("KEY_SECURITY_UPDATED_TIME", System.currentTimeMillis());
            for (EngineUpdateListener listener : mgr.listeners.keySet()) {
                Handler handler = mgr.listeners.get(listener);
                if (handler != null) {
                    handler.post(new EngineUpdateCompletedNotifier(mgr, listener, time));
                }
            }
            mgr.reset();
        }
    }

    /**
     * 检查是否更新
     */
    public final void checkForUpdate(boolean userTrigger) {

        // The user flag is sticky: a user request made while an automatic check runs is kept until
        // reset.
        this.userTriggered.set(this.userTriggered.get() || userTrigger);

        // A call while an update is running starts nothing; it only records the user flag.
        if (this.updating.compareAndSet(false, true)) {
            // An automatic check goes ahead only on Wi-Fi; a user-triggered one skips this test.
            if (this.userTriggered.get() || HandlerFactory.isWifiAvailable()) {
                Logger.log("libDevice", "checkToUpdate,userTrigger:" + userTrigger);
                notifyUpdateStart();
                queryUpdate(new EngineInfoCallback() {
                    public final void onInfo(HSSecurityEngineInfo info) throws RemoteException {
                        if (info.hasUpdate()) {
                            EngineUpdateManager mgr = EngineUpdateManager.this;

                            // The engine is initialized again before updating, and a 1001 from it
                            // fails the update with that code.
                            int init = EngineHelper.initEngine();
                            if (init == 1001) {
                                mgr.notifyUpdateFailure(init, "init AVLEngine failed");
                            } else {
                                AVLEngine.update(new EngineUpdateCallback(mgr));
                            }
                        } else {
                            // No available update still counts as a completed update, with time 0.
                            EngineUpdateManager.notifyUpdateComplete(EngineUpdateManager.this, 0L);
                        }
                    }

                    public final void onFailure(int code, String desc) throws RemoteException {
                        EngineUpdateManager.this.notifyUpdateFailure(code, desc);
                    }

                    public final IBinder asBinder() {
                        return null;
                    }
                });
            } else {
                // Failure code 1 clears the flag and resets, so a later call can start a new
                // check.
                notifyUpdateFailure(1, "not active Trigger and wifi not available");
            }
        }
    }

    /**
     * 查询是否更新
     */
    public final void queryUpdate(EngineInfoCallback callback) {
        // This is the default code, kept for -1 and unlisted return values.
        int errorCode = 1004;
        String errorMsg = "";

        // An init failure is reported as 1001 and no check is made.
        int initCode = EngineHelper.initEngine();
        if (initCode == 1001) {
            try {
                if (callback != null) {
                    callback.onFailure(initCode, "init AVLEngine failed");
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        final EngineInfoCallback eicb = callback;
        // The return code only says whether the check started; the info comes through
        // updateCheckEnd, which wraps it and calls onInfo.
        int checkUpdateResult = AVLEngine.checkUpdate(new AVLUpdateCheckCallBack() {
            @Override
            public void updateCheckStart() {
            }

            public void updateCheckEnd(AVLCheckUpdate avlCheckUpdate) {
                Logger.log("libDevice", "avlCheckUpdate:" + String.valueOf(avlCheckUpdate));
                try {
                    if (eicb != null) {
                        HSSecurityEngineInfo hsSecurityEngineInfo = new HSSecurityEngineInfo(avlCheckUpdate);
                        eicb.onInfo(hsSecurityEngineInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Logger.log("libDevice", "checkUpdateResult:" + String.valueOf(checkUpdateResult));

        // Example: a return of -4 becomes onFailure(1002, "Engine result: network not enabled"); a
        // return of 0 becomes 1006, which reports nothing.
        switch (checkUpdateResult) {
            case -5: // SDK uninitialized
                errorCode = 1001;
                errorMsg = "Engine result: SDK uninitialized or init failed";
                break;
            case -2: //WRONG APPKEY
                errorCode = 1003;
                errorMsg = "Engine result: app_key matched failed";
                break;
            case -4:
                errorCode = 1002;                   //Network not enabled
                errorMsg = "Engine result: network not enabled";
                break;
            case -3:
                errorCode = 10;                      //SDK is updating
                errorMsg = "Engine result: is updating";
                break;
            case 0:
                errorCode = 1006;
                break;
            case -1:      //failed, engine call
                errorMsg = "Engine call failed";
                break;
            default:
                errorMsg = "Engine call failed";
                break;
        }

        if (callback != null) {   //failed
            if (errorCode != 1006) {
                try {
                    callback.onFailure(errorCode, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消引擎更新
     */
    public final void cancelUpdate() {
        // Called directly during an update, this posts onFailed(1, "Canceled") and resets; reached
        // from reset, updating is already false, so only stopUpdate takes effect.
        notifyUpdateFailure(1, "Canceled");
        try {
            AVLEngine.stopUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null listener is ignored; adding a listener that is already present replaces its handler.
     */
    public final void addListener(EngineUpdateListener handler) {
        if (handler != null) {
            this.listeners.put(handler, HandlerFactory.create((Handler) null));
        }
    }

    /**
     * 重置监听者列表，并且取消引擎更新
     */
    final void reset() {
        // Runs after the outcome Runnables are posted; each one holds its own listener, so
        // deliveries already queued still run.
        this.listeners.clear();
        this.userTriggered.set(false);
        cancelUpdate();
    }

    /**
     * 通知开始引擎更新
     */
    private void notifyUpdateStart() {
        // A start is announced only while an update is marked as running.
        if (this.updating.get()) {
            for (final EngineUpdateListener listener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                try {
                                    listener.onStarted();
                                } catch (Exception e) {
                                    Logger.log("libDevice", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 通知引擎更新失败
     */
    final void notifyUpdateFailure(final int errorCode, final String msg) {
        // Compare-and-set lets the first terminal outcome win; later calls, such as the one
        // through reset's cancelUpdate, do nothing.
        if (this.updating.compareAndSet(true, false)) {
            for (final EngineUpdateListener listener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                try {
                                    listener.onFailed(errorCode, msg);
                                } catch (Exception e) {
                                    Logger.log("libDevice", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            reset();
        }
    }
}
