/*
 * Defines an entrance animation view: it exposes the root and label views, sets the label text,
 * registers the listener, and plays, exits and stops its animations.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface EntranceView {
	View getEntranceView();

	View getLabelTitleView();

	View getLabelSubtitleView();

	void setLabelTitle(CharSequence title);

	void setLabelSubtitle(CharSequence subtitle);

	void setEntranceListener(EntranceListener entranceListener);

	void playEntranceAnimation();

	void playExitAnimation();

	void stopAnimations();
}
