package com.dalvevan.cleaner.fast.power;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.devicemonitor.accessibility.HSAccessibilityService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app's accessibility service is switched on or off (watching the
 * secure setting of enabled services) and hands on every event the service receives.
 */
public final class AccessibilityMonitor {

    /** Listeners override the forms they use: onAvailable/onEnabled, onUnavailable/onDisabled. */
    public abstract static class AccessibilityStateListener {
        public void onAvailable() {
        }

        public void onEnabled() {
        }

        public void onUnavailable(int notifyType, String info) {
        }

        public void onDisabled(int notifyType, String info) {
        }

        public void onAccessibilityEvent(AccessibilityEvent event) {
        }
    }

    public static final class AccessibilityServiceHolder {
        private static final AccessibilityMonitor instance = new AccessibilityMonitor();

        public static AccessibilityMonitor getInstance() {
            return instance;
        }

        public static AccessibilityMonitor getMonitor() {
            return instance;
        }
    }

    private final List<AccessibilityStateListener> listeners = new CopyOnWriteArrayList<>();
    private boolean enabled;

    private AccessibilityMonitor() {
        enabled = isAccessibilityEnabled();
        HSAccessibilityService.addRequest(new AccessibilityRequest() {
            @Override
            public void onAccessibilityEvent(AccessibilityEvent event) {
                for (AccessibilityStateListener listener : listeners) {
                    listener.onAccessibilityEvent(event);
                }
            }
        });
        AppContext.getContext().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        checkState();
                    }
                });
    }

    public static boolean isAccessibilityEnabled() {
        return PermissionManager.isAccessibilityServiceEnabled();
    }

    /** Tells the listeners if the service was switched on or off since the last check. */
    public void checkState() {
        boolean now = isAccessibilityEnabled();
        if (now == enabled) {
            return;
        }
        enabled = now;
        for (AccessibilityStateListener listener : listeners) {
            if (now) {
                listener.onAvailable();
                listener.onEnabled();
            } else {
                listener.onUnavailable(0, "accessibility service disabled");
                listener.onDisabled(0, "accessibility service disabled");
            }
        }
    }

    public void addListener(AccessibilityStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AccessibilityStateListener listener) {
        listeners.remove(listener);
    }
}
