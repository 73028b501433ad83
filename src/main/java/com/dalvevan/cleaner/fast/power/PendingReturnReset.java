/*
 * Clears AppLockController's pendingSettingsReturn, so a later usage-access grant no longer
 * relaunches AppLockActivity3.
 */
package com.dalvevan.cleaner.fast.power;

final class PendingReturnReset implements Runnable {

    final AppLockController controller;

    PendingReturnReset(AppLockController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.pendingSettingsReturn.set(false);
    }
}
