package com.dalvevan.cleaner.fast.power;

/**
 * Callbacks from an EntranceView. onEntranceFinished comes first; onEntranceShown follows
 * once playExitAnimation is called.
 */
public interface EntranceListener {
	void onEntranceFinished();

	void onEntranceShown();
}
