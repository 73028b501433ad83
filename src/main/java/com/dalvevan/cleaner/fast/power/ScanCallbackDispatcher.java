/*
 * Holds the shared state of one scan request: a running flag, the binder scan callback, and a map
 * from each listener to the Handler used to deliver its events. Progress and found events are
 * posted while the scan is running. Finish and error both end the run with compareAndSet, so only
 * the first terminal event is delivered, and then clear the listeners. cancelScan ends the run
 * locally first, then binds the service to cancel the remote scan.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanCallbackDispatcher {
    IScanCallback  callback;
    public final Map<ScanEvents.ScanListener, Handler> listeners = new ConcurrentHashMap<>();
    /**
     * Starts false. The connecting listeners return without scanning unless it is true when the
     * service connects.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    static void notifyProgress(ScanCallbackDispatcher dispatcher, int progress) {
        // Events arriving after finish or error are dropped because running is already false.
        if (dispatcher.running.get()) {
            for (ScanEvents.ScanListener listener : dispatcher.listeners.keySet()) {
                Handler handler = dispatcher.listeners.get(listener);
                if (handler != null) {
                    handler.post(new SecurityScanProgressRunnable(dispatcher, listener, progress));
                }
            }
        }
    }

    static void notifyFound(ScanCallbackDispatcher dispatcher, int code, HSSecurityInfo info) {
        if (dispatcher.running.get()) {
            for (ScanEvents.ScanListener listener : dispatcher.listeners.keySet()) {
                Handler handler = dispatcher.listeners.get(listener);
                if (handler != null) {
                    handler.post(new SecurityScanFoundRunnable(dispatcher, listener, code, info));
                }
            }
        }
    }

    static void notifyFinished(ScanCallbackDispatcher dispatcher, List list) {
        // Only the call that flips running from true to false posts the result; for example, a
        // finish that arrives after cancel posts nothing.
        if (dispatcher.running.compareAndSet(true, false)) {
            for (ScanEvents.ScanListener listener : dispatcher.listeners.keySet()) {
                Handler handler = dispatcher.listeners.get(listener);
                if (handler != null) {
                    handler.post(new SecurityScanFinishedRunnable(dispatcher, listener, list));
                }
            }
            // Cleared after posting. The queued runnables hold their own listener references, so
            // they still deliver.
            dispatcher.listeners.clear();
        }
    }

    public final void cancelScan() {
        // Local delivery stops first with code 1, so listeners get onStopped at once, before the
        // remote cancel lands; the later remote finish is then ignored.
        notifyError(1, "Canceled");
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new ServiceBinder.ServiceListener() {
            @Override public final void onConnected(IBinder service) {
                try {
                    IEngineService.Stub.asInterface(service).cancelAppScan();
                } catch (Exception ignore) {
                }
                serviceBinder.unbind();
            }

            @Override public final void onDisconnected() {
                serviceBinder.unbind();
            }
        });
    }

    public final void addListener(ScanEvents.ScanListener listener) {
        if (listener != null) {
            // Adding the same listener again replaces its old handler, since the map is keyed by
            // listener.
            listeners.put(listener, HandlerFactory.create(null));
        }
    }

    final void notifyError(int code, String message) {
        // The code and message are not passed on; listeners receive only onStopped.
        if (running.compareAndSet(true, false)) {
            for (final ScanEvents.ScanListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override public final void run() {
                            if (listener != null) listener.onStopped();
                        }
                    });
                }
            }
            listeners.clear();
        }
    }
}
