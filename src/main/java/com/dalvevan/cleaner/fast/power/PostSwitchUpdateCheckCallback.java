/*
 * Receives the update-check result that AbilitySwitchEngineCallback requests after a switch
 * finishes with 0. It wraps the result in an HSSecurityEngineInfo and passes it to the engine-info
 * listener, which may start an update and then reports the switch as a success.
 */
package com.dalvevan.cleaner.fast.power;

import com.avl.engine.AVLCheckUpdate;
import com.avl.engine.AVLUpdateCheckCallBack;
import com.tormerio.device.clean.security.HSSecurityEngineInfo;

final class PostSwitchUpdateCheckCallback implements AVLUpdateCheckCallBack {
    final AbilitySwitchManager manager;
    final SecurityEngineManager.EngineInfoListener listener;

    PostSwitchUpdateCheckCallback(AbilitySwitchManager abilitySwitchManager, SecurityEngineManager.EngineInfoListener engineInfoListener) {
        this.manager = abilitySwitchManager;
        this.listener = engineInfoListener;
    }

    public final void updateCheckStart() {
    }

    public final void updateCheckEnd(AVLCheckUpdate avlCheckUpdate) {
        HSSecurityEngineInfo hsSecurityEngineInfo = new HSSecurityEngineInfo(avlCheckUpdate);
        if (listener != null) {
            listener.onEngineInfo(hsSecurityEngineInfo);
        }
    }
}
