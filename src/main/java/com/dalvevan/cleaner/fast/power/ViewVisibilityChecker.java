package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows whether a view is on screen: re-checked before each draw, on screen unlock and when its
 * activity resumes; its activity pausing hides it.
 */
final class ViewVisibilityChecker {
    final View view;
    boolean visible;
    private Listener listener;

    interface Listener {
        void onVisibilityChanged();
    }

    final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            check();
            return true;
        }
    };

    final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (isHostOf(activity)) {
                check();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isHostOf(activity)) {
                setVisible(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    ViewVisibilityChecker(View view, Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Shown: attached with every ancestor visible, while the screen is on.
     */
    static boolean isShownOnScreen(View view) {
        PowerManager powerManager = (PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE);
        return view.isShown() && (powerManager == null || powerManager.isInteractive());
    }

    boolean isVisible() {
        return visible;
    }

    void check() {
        setVisible(isShownOnScreen(view));
    }

    private boolean isHostOf(Activity activity) {
        return activity.getWindow() != null && view.getRootView() == activity.getWindow().getDecorView();
    }

    private void setVisible(boolean nowVisible) {
        if (visible != nowVisible) {
            visible = nowVisible;
            if (listener != null) {
                listener.onVisibilityChanged();
            }
        }
    }

    void stop() {
        view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        try {
            view.getContext().unregisterReceiver(screenStateReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        ((Application) view.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        VisibilityTracker.getInstance().unregister(this);
    }

    void release() {
        listener = null;
    }
}
