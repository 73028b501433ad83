package com.dalvevan.cleaner.fast.power;

/**
 * Callbacks from an EntranceView. onEntranceAnimationEnd comes first; onExitAnimationStart follows
 * once playExitAnimation is called.
 */
public interface EntranceListener {
	void onEntranceAnimationEnd();

	void onExitAnimationStart();
}
