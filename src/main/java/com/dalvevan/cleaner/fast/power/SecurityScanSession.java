/*
 * Holds the shared state of a scan: a flag for the update-monitor path, a flag for the engine-info
 * path, and the listeners with the handler each one is called on. dispatchResult is the single
 * failure path: it wins the running flag, posts onFailed to each listener, then calls release,
 * which clears the listeners and calls cancel. cancel itself goes through dispatchResult first and
 * then opens a new binding only to send stopStatusMonitor.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.SecurityService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SecurityScanSession {
    /*package*/ EngineUpdateListener scanCallback;
    /**
     * Guards all update-monitor delivery; it is cleared by compareAndSet either on completion or
     * in dispatchResult, so listeners get one final event.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Settles the engine-info request; whichever of info or failure clears it first is the only
     * one delivered.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * A concurrent map, because binder callbacks iterate it while other threads may add or remove
     * listeners.
     */
    public final Map<ScanEvents.ScanProgressListener, Handler> listeners = new ConcurrentHashMap<>();

    /**
     * Listeners get code 1 only if the scan was still running. A fresh binding is then opened just
     * to send stopStatusMonitor.
     */
    public final void cancel() {
        dispatchResult(1, "Canceled");
        // A separate binder per cancel, which unbinds itself after the one call or on disconnect;
        // a failed stop call is only printed.
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new ServiceBinder.ServiceListener() {
            @Override
            public final void onConnected(IBinder iBinder) {
                try {
                    IEngineService.Stub.asInterface(iBinder).stopStatusMonitor();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                serviceBinder.unbind();
            }

            @Override
            public final void onDisconnected() {
                serviceBinder.unbind();
            }
        });
    }

    public final void release() {
        // Runnables already posted hold their listener, so clearing here does not stop
        // notifications already queued.
        listeners.clear();
        cancel();
    }

    final void dispatchResult(final int code, final String message) {
        if (running.compareAndSet(true, false)) {
            for (final ScanEvents.ScanProgressListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (listener != null) {
                                listener.onFailed(code, message);
                            }

                        }
                    });
                }
            }
            // Runs after the posts, so each listener is notified before the map is emptied.
            release();
        }
    }
}
