/*
 * Finishes the given PermissionHintActivity; posted to close the AnimatedBoostView hint after 5
 * seconds.
 */
package com.dalvevan.cleaner.fast.power;

final class DelayedFinishTask implements Runnable {
    final PermissionHintActivity activity;

    DelayedFinishTask(PermissionHintActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.finish();
    }
}
