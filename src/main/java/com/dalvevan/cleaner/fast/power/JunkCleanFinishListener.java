/*
 * Animator listener that, when its animation ends, opens the promotion screen with the last
 * cleaned size from JunkCleanPrefs and finishes the detail activity, just as showFinishDialog
 * does.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class JunkCleanFinishListener extends AnimatorListenerAdapter {
    final JunkCleanDetailActivity activity;

    public JunkCleanFinishListener(JunkCleanDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animator) {
        FormattedSize formattedSize = new FormattedSize(JunkCleanPrefs.getLastCleanJunkSize());
        PromoteUtil.startPromoteActivity(this.activity, "JunkClean", this.activity.getString(R.string.fz), this.activity.getString(R.string.us), this.activity.getString(R.string.qt, formattedSize.text));
        this.activity.finish();
    }
}
