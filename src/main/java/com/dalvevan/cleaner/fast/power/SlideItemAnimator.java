package com.dalvevan.cleaner.fast.power;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Item animator whose removals are animated by the subclass in startRemoveAnimation. That
 * animation must end through a RemoveAnimationListener, which restores the view and reports the
 * removal finished.
 */
public abstract class SlideItemAnimator extends DefaultItemAnimator {
    protected Interpolator interpolator = new DecelerateInterpolator();

    public abstract void startRemoveAnimation(RecyclerView.ViewHolder holder, int direction);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveStarting(holder);
        startRemoveAnimation(holder, 0);
        return false;
    }

    public class RemoveAnimationListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public RemoveAnimationListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            view.setTranslationX(0);
            dispatchRemoveFinished(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            view.setTranslationX(0);
        }
    }
}
