/*
 * Update callback for the update started after an engine switch; it only logs progress, so that
 * update's start and end reach no listener and do not change the switch outcome.
 */
package com.dalvevan.cleaner.fast.power;

import com.avl.engine.AVLUpdateCallback;

final class PostSwitchUpdateLogger implements AVLUpdateCallback {
    final AbilitySwitchManager manager;

    PostSwitchUpdateLogger(AbilitySwitchManager abilitySwitchManager) {
        this.manager = abilitySwitchManager;
    }

    public final void updateStart() {
    }

    public final void updateProgress(int percent) {
        Logger.log("libDevice", "From updateProgress:" + String.valueOf(percent));
    }

    public final void updateEnd(int result) {
    }
}
