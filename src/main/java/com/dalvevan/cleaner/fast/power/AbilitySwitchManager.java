/*
 * Holds the listeners of an engine ability switch and delivers its single outcome. Each listener
 * is stored with the Handler its callbacks are posted to. The switching flag gates progress
 * forwarding in AbilitySwitchEngineCallback, and notifyFailure and notifySuccess each clear it by
 * compare-and-set, so only the first outcome is delivered. After delivery, both drop every
 * listener and ask the engine to cancel the switch.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;

import com.avl.engine.AVLEngine;
import com.tormerio.device.clean.security.HSSecurityEngineInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定义引擎升降级管理者
 */
public final class AbilitySwitchManager {
    /**
     * Keyed by listener, so registering the same listener twice keeps one entry; the concurrent
     * map lets callbacks iterate while the map is being cleared.
     */
    public final Map<AbilitySwitchListener, Handler> listeners = new ConcurrentHashMap();
    public final AtomicBoolean switching = new AtomicBoolean(false);

    private void cancelSwitchAbility() {
        listeners.clear();
        try {
            AVLEngine.cancelSwitchAbility();
        } catch (NoSuchMethodError nsme) {
            //ignore
        }
    }

    /**
     * 处理升降级失败的情况
     */
    public final void notifyFailure(int code, String msg) {
        // A second outcome, or one arriving when no switch is marked as running, finds the flag
        // false and does nothing.
        if (this.switching.compareAndSet(true, false)) {
            for (final AbilitySwitchListener listener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                try {
                                    listener.onFailure(code, msg);
                                } catch (Exception e) {
                                    Logger.log("libDevice", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            // Runs after posting; each posted Runnable holds its own listener, so clearing the map
            // does not drop deliveries already queued.
            cancelSwitchAbility();
        }
    }

    /**
     * 处理升级成功调用的地方
     */
    public final void notifySuccess(HSSecurityEngineInfo info) {
        if (this.switching.compareAndSet(true, false)) {
            Intent changedIntent =
                    new Intent("com.tormerio.device.clean.security.ABILITY_MODE_CHANGED");
            changedIntent.putExtra("EXTRA_DATA_ENGINE_INFO", info);
            // The broadcast is limited to this app's package and is sent before the listener
            // callbacks are posted.
            changedIntent.setPackage(AppContext.get().getPackageName());
            AppContext.get().sendBroadcast(changedIntent);

            for (final AbilitySwitchListener listener : this.listeners.keySet()) {
                Handler handler = this.listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                try {
                                    listener.onSuccess(info);
                                } catch (Exception e) {
                                    Logger.log("libDevice", "exception:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
            cancelSwitchAbility();
        }
    }
}
