/*
 * Holds the shared state of one ability-mode switch request: an active flag, the binder callback,
 * and a map from each listener to the Handler its events are posted on. notifyFailure and the
 * connection's success path end the request once by flipping active from true to false. They post
 * the outcome and then call reset, which clears the listeners and binds the service again to
 * cancel any switch still under way.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.tormerio.device.clean.security.SecurityService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EngineCallbackDispatcher {
    AbilitySwitchListener abilityCallback;
    /**
     * Starts false. The connection refuses to start a switch unless it is true, and each terminal
     * path clears it.
     */
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final Map<ScanEvents.AbilityListener, Handler> listeners = new ConcurrentHashMap<>();

    static void notifyFailure(EngineCallbackDispatcher dispatcher, int code, String message) {
        // compareAndSet lets exactly one terminal event through; for example, onFailure followed
        // by onDisconnected posts onFailed once.
        if (dispatcher.active.compareAndSet(true, false)) {
            for (ScanEvents.AbilityListener listener : dispatcher.listeners.keySet()) {
                Handler handler = dispatcher.listeners.get(listener);
                if (handler != null) {
                    handler.post(new AbilityListenerFailedNotifier(dispatcher, listener, code, message));
                }
            }
            dispatcher.reset();
        }
    }

    /**
     * Binds a separate connection just to call cancelAbilitySwitch, then unbinds whether or not
     * the call threw.
     */
    public final void stopEngine() {
        final ServiceBinder serviceBinder = new ServiceBinder();
        serviceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new ServiceBinder.ServiceListener() {
            @Override public final void onConnected(IBinder service) {
                try {
                    IEngineService.Stub.asInterface(service).cancelAbilitySwitch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serviceBinder.unbind();
            }

            @Override public final void onDisconnected() {
                serviceBinder.unbind();
            }
        });
    }

    /**
     * Clearing first means events arriving during the cancel find no listeners to post to.
     */
    public final void reset() {
        listeners.clear();
        stopEngine();
    }

}
