/*
 * Runs when the shield icon's rise ends: it picks a label from the activity's virusType, passes it
 * and three strings to PromoteUtil.startPromoteActivity, then finishes the activity with anim a8.
 */
package com.dalvevan.cleaner.fast.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ExitDialogAnimationListener extends AnimatorListenerAdapter {
	final ScanResultActivity activity;

	ExitDialogAnimationListener(ScanResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		String adLabel;
		// virusType 1 gives "ScanFile"; any other value, including the -1 that means a missing
		// extra, gives "Security".
		switch(activity.virusType) {
			case 1:
				adLabel = "ScanFile";
				break;
			default:
				adLabel = "Security";
		}
		PromoteUtil.startPromoteActivity(activity, adLabel, activity.getString(R.string.a1u), activity.getString(R.string.a0m), activity.getString(R.string.a0j));
		activity.finish();
		activity.overridePendingTransition(R.anim.a8, R.anim.a8);
	}
}
