/*
 * Receives the AVL engine's ability-switch callbacks and turns them into outcome calls on
 * AbilitySwitchManager. While the manager's switching flag is set, progress goes to each
 * listener's handler. A user cancel or a negative finish result becomes a failure, and a finish
 * result of 1 becomes a success with an empty engine info. A finish result of 0 first initializes
 * the engine and checks for updates, and the success is reported from that update-check path. A
 * check error on that path is still reported as a success, carrying an empty info.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

import com.avl.engine.AVLAbilitySwitchListener;
import com.avl.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class AbilitySwitchEngineCallback implements AVLAbilitySwitchListener {
    final AbilitySwitchManager manager;

    public AbilitySwitchEngineCallback(AbilitySwitchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
        Logger.log("libDevice", "switch onStart");
    }

    @Override
    public void onProgressUpdate(final int percent) {
        Logger.log("libDevice", "from switch onProgressUpdate:" + String.valueOf(percent));
        AbilitySwitchManager mgr = manager;
        // Progress that arrives after the manager has reported an outcome and cleared the flag is
        // dropped.
        if (mgr.switching.get()) {
            for (final AbilitySwitchListener listener : mgr.listeners.keySet()) {
                Handler handler = mgr.listeners.get(listener);
                if (handler != null) {
                    handler.post(new AbilitySwitchProgressNotifier(mgr, listener, percent));
                }
            }
        }
    }

    /**
     * 用户取消升降级处理
     */
    @Override
    public void onCancel(boolean fromuser) {
        Logger.log("libDevice", "switch onCancel:" + String.valueOf(fromuser));
        // A cancel that does not come from the user reports nothing here.
        if (fromuser) {
            manager.notifyFailure(1, "Canceled");
        }
    }

    /**
     * 升降级完成，回调结果
     */
    @Override
    public void onFinish(int result) {
        // This is the default failure code, kept when check-update returns -1 or an unlisted
        // value, e.g. -1 gives onError(1004, "Engine call failed").
        int resultCode = 1004;
        Logger.log("libDevice", "switch onFinish:" + String.valueOf(result));
        if (manager.switching.get()) {
            if (result < 0) {
                manager.notifyFailure(1004, "Engine result:switch ability failed");
            } else if (result == 1) {
                manager.notifySuccess(new HSSecurityEngineInfo());
            } else if (result == 0) {
                SecurityEngineManager.EngineInfoListener listener = new SecurityEngineManager.EngineInfoListener() {
                    @Override
                    public final void onEngineInfo(HSSecurityEngineInfo hsSecurityEngineInfo) {
                        Logger.log("libDevice", "securityEngineInfo:" + String.valueOf(hsSecurityEngineInfo));
                        if (hsSecurityEngineInfo.hasUpdate()) {
                            // The follow-up update is only started and success is reported at once
                            // without waiting for it; its callback only logs progress.
                            AVLEngine.update(new PostSwitchUpdateLogger(manager));
                        }
                        manager.notifySuccess(hsSecurityEngineInfo);
                    }

                    @Override
                    public final void onError(int errorCode, String desc) {
                        // An init or check failure still ends the switch as a success with an
                        // empty info, so listeners get no onFailure from the result-0 path.
                        manager.notifySuccess(new HSSecurityEngineInfo());
                    }
                };
                int init = EngineHelper.initEngine();
                if (init == 1001) {
                    listener.onError(init, "init AVLEngine failed");
                } else {
                    // The return code only says whether the check could start; the engine info
                    // arrives through PostSwitchUpdateCheckCallback.updateCheckEnd, which calls
                    // onEngineInfo.
                    int checkUpdateResult = AVLEngine.checkUpdate(new PostSwitchUpdateCheckCallback(manager, listener));
                    String errorMsg = "";
                    switch (checkUpdateResult) {
                        case -5:
                            errorMsg = "Engine result: SDK uninitialized or init failed";
                            resultCode = 1001;
                            break;
                        case -4:
                            resultCode = 1002;
                            errorMsg = "Engine result: network not enabled";
                            break;
                        case -3:
                            resultCode = 10;
                            errorMsg = "Engine result: is updating";
                            break;
                        case -2:
                            resultCode = 1003;
                            errorMsg = "Engine result: app_key matched failed";
                            break;
                        case -1:
                            errorMsg = "Engine call failed";
                            break;
                        case 0:
                            resultCode = 1006;
                            break;
                        default:
                            errorMsg = "Engine call failed";
                            break;
                    }
                    // 1006 marks a started check (return 0), so reporting is left to the callback.
                    if (resultCode != 1006) {
                        listener.onError(resultCode, errorMsg);
                    }
                }
            }
        }
    }
}
