/*
 * Runs an ability-mode switch through the bound engine service and relays its callbacks to the
 * dispatcher's listeners. When the service connects, it checks that the dispatcher is still
 * active, stores a binder callback stub in dispatcher.abilityCallback, and calls switchAbilityMode
 * with it. Start and progress events fan out to each listener's handler. Success, failure and
 * disconnection each flip active from true to false at most once, so only the first terminal event
 * reaches listeners; after that the listeners are cleared and the binding is released.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class AbilityModeSwitchConnection implements ServiceBinder.ServiceListener {
    final EngineCallbackDispatcher dispatcher;
    final ServiceBinder serviceBinder;
    final int type;

    public AbilityModeSwitchConnection(final EngineCallbackDispatcher dispatcher, final ServiceBinder serviceBinder, final int type) {
        this.dispatcher = dispatcher;
        this.serviceBinder = serviceBinder;
        this.type = type;
    }

    @Override
    public final void onConnected(IBinder service) {
        // If the request ended before the connection came up, no switch is started and the binding
        // is released.
        if (!dispatcher.active.get()) {
            serviceBinder.unbind();
        } else {
            try {
                dispatcher.abilityCallback = new AbilitySwitchListener.Stub() {
                    @Override public final void onStarted() throws RemoteException {
                        // Start and progress events are dropped once a terminal event has cleared
                        // active.
                        if (dispatcher.active.get()) {
                            for (ScanEvents.AbilityListener listener : dispatcher.listeners.keySet()) {
                                Handler handler = dispatcher.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new AbilityStartedNoOpTask(dispatcher, listener));
                                }
                            }
                        }
                    }

                    @Override public final void onProgress(final int progress) throws RemoteException {
                        if (dispatcher.active.get()) {
                            for (ScanEvents.AbilityListener listener : dispatcher.listeners.keySet()) {
                                Handler handler = dispatcher.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new AbilityListenerProgressNotifier(dispatcher, listener, progress));
                                }
                            }
                        }
                    }

                    @Override public final void onSuccess(final HSSecurityEngineInfo info) throws RemoteException {
                        // compareAndSet lets success through only once. A later failure or
                        // disconnect finds active already false and posts nothing; for example,
                        // onSuccess followed by onFailure gives listeners only onScanCompleted.
                        if (dispatcher.active.compareAndSet(true, false)) {
                            for (ScanEvents.AbilityListener listener : dispatcher.listeners.keySet()) {
                                Handler handler = dispatcher.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new AbilityListenerCompletedNotifier(dispatcher, listener, info));
                                }
                            }
                            // reset runs after posting, so the queued tasks still hold their own
                            // listener references; it also binds the service again to cancel any
                            // switch.
                            dispatcher.reset();
                        }
                        // Unbinds even when active was already false, so a late success still
                        // releases the connection.
                        serviceBinder.unbind();
                    }

                    @Override public final void onFailure(final int code, final String message) throws RemoteException {
                        EngineCallbackDispatcher.notifyFailure(dispatcher, code, message);
                        serviceBinder.unbind();
                    }
                };
                // The stub is stored on the dispatcher and then handed to the service, which
                // reports back through it.
                IEngineService.Stub.asInterface(service).switchAbilityMode(type, dispatcher.abilityCallback);
            } catch (Exception e) {
                // Any exception while reaching the service or starting the switch is reported with
                // code 4 and the exception message, through the same once-only notifyFailure path.
                EngineCallbackDispatcher.notifyFailure(dispatcher, 4, e.getMessage());
                serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onDisconnected() {
        // Losing the service is reported with code 5. If a terminal event has already fired,
        // notifyFailure posts nothing.
        EngineCallbackDispatcher.notifyFailure(dispatcher, 5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
