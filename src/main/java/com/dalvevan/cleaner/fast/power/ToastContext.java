/*
 * Wraps the context handed to a Toast so that adding its window does not throw.
 * getApplicationContext returns a new ToastAppContext on each call, whose WINDOW_SERVICE lookup
 * wraps the real WindowManager in ToastWindowManager; other services pass through.
 * ToastWindowManager forwards every call but catches anything thrown by addView, in which case the
 * view is not added.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

final class ToastContext extends ContextWrapper {

    private Toast toast;

    private ToastListener listener;

    ToastContext(Context base, Toast toast) {
        super(base);

        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // Only the application context is wrapped; service lookups on this context itself reach
        // the base unchanged.
        return new ToastAppContext(getBaseContext().getApplicationContext());
    }

    /**
     * 用于取得{@link WindowManager}对象
     */
    final class ToastAppContext extends ContextWrapper {
        private ToastAppContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            Object service;
            if (Context.WINDOW_SERVICE.equals(name)) {
                // The real manager is fetched from the base context, so the wrapper never wraps
                // itself.
                WindowManager windowManager = (WindowManager) getBaseContext().getSystemService(name);
                service = new ToastWindowManager(windowManager);
            } else {
                service = super.getSystemService(name);
            }
            return service;
        }
    }

    /**
     * 用于保护对{@link WindowManager}中的{@link WindowManager#addView(View,
     * android.view.ViewGroup.LayoutParams)} 方法的调用，避免应用出现{@link BadTokenException}后退出崩溃；
     */
    final class ToastWindowManager implements WindowManager {

        private final WindowManager windowManager;

        private ToastWindowManager(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        // Abstract in the platform this builds against (the second one is hidden in the SDK).
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public android.graphics.Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // A BadTokenException or any other Throwable from the add is swallowed and the call
            // returns normally; later updateViewLayout or removeView calls still go straight to
            // the real manager.
            try {
                windowManager.addView(view, params);
            } catch (BadTokenException e) {
                e.getMessage();
                if (listener != null) {
                    ToastListener badTokenListener = listener;
                    Toast badTokenToast = toast;
                }
            } catch (Throwable e) {
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            windowManager.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            windowManager.removeView(view);
        }
    }

}
