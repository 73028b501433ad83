package com.dalvevan.cleaner.fast.power;

import android.os.RemoteException;

/**
 * Callback for a task driven outside the queue. It never touches running or pendingPackages.
 * RemoteException from the listener is printed and swallowed.
 */
public final class CallbackWrapper implements AccessibilityTask2.TaskCallback {
    final AppCacheCleaner cleaner;
    final IManualAccessibilityListener listener;

    public CallbackWrapper(AppCacheCleaner cleaner, IManualAccessibilityListener _l) {
        this.cleaner = cleaner;
        this.listener = _l;
    }

    @Override
    public final void onSucceeded() {
        cleaner.uiHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            try {
                listener.onCompleted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        cleaner.currentTask = null;
    }

    @Override
    public final void onFailed(final int errCode, final String errMsg) {
        cleaner.uiHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            try {
                listener.onError(errCode, errMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        cleaner.currentTask = null;
    }
}
