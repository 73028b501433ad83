/*
 * Runs one engine-info request over a service binding: once connected, it registers a callback
 * with the engine service and starts scanning, and the listener hears either the info or a failure
 * on its own handler. Every outcome (info, service failure, exception while starting, disconnect)
 * first clears session.pending with compareAndSet, so only the first one reaches the listener and
 * unbinds. The caller must set pending to true before binding, or onConnected just unbinds.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class EngineInfoServiceListener implements ServiceBinder.ServiceListener {
    final SecurityScanSession session;
    final Handler handler;
    final ScanEvents.EngineInfoListener listener;
    final ServiceBinder serviceBinder;

    public EngineInfoServiceListener(SecurityScanSession session, Handler handler, ScanEvents.EngineInfoListener listener, ServiceBinder serviceBinder) {
        this.session = session;
        this.handler = handler;
        this.listener = listener;
        this.serviceBinder = serviceBinder;
    }

    /**
     * Shared failure path: codes 4 (exception while starting) and 5 (disconnect) are local, and
     * any other code comes from the service. The unbind happens right away, while the listener
     * call runs later on the handler's thread.
     */
    final void fail(final int code, final String message) {
        if (session.pending.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.onFailed(code, message);
                    }

                }
            });
            serviceBinder.unbind();
        }

    }

    @Override
    public final void onConnected(IBinder iBinder) {
        // A request that was already settled before the connection came up is dropped without
        // starting a scan.
        if (!session.pending.get()) {
            serviceBinder.unbind();
        } else {
            try {
                EngineInfoCallback.EngineInfoCallbackStub engineInfoCallbackInterface = new EngineInfoCallback.EngineInfoCallbackStub() {
                    @Override
                    public final void onInfo(final HSSecurityEngineInfo info) throws RemoteException {
                        Logger.log("libDevice", "securityEngineInfo:" + String.valueOf(info));
                        // Same guard as fail, so info that arrives after a failure, or a second
                        // time, is ignored.
                        if (session.pending.compareAndSet(true, false)) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (listener != null) {
                                        listener.onScanCompleted(info);
                                    }

                                }
                            });
                            serviceBinder.unbind();
                        }

                    }

                    @Override
                    public final void onFailure(int code, String message) throws RemoteException {
                        fail(code, message);
                    }
                };
                // Any exception from asInterface or startScanning, such as a RemoteException, ends
                // up in fail with code 4.
                IEngineService.Stub.asInterface(iBinder).startScanning(engineInfoCallbackInterface);
            } catch (Exception e) {
                fail(4, e.getMessage());
            }

        }
    }

    @Override
    public final void onDisconnected() {
        // Ignored when a result was already delivered, since fail checks pending first.
        fail(5, "Service Disconnected");
    }
}
