/*
 * Connects to the engine service and installs a callback that fans update events out to every
 * listener in the session, each on the Handler stored for it. Start and progress events go out
 * only while session.running is true; completion clears that flag with compareAndSet, so it is
 * delivered once, and then the session is released. Service failures, exceptions while starting
 * and disconnects all go through session.dispatchResult, which uses the same flag. Every end path
 * unbinds this binding, and the caller must set running to true before binding.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

public final class EngineUpdateServiceListener implements ServiceBinder.ServiceListener {
    final SecurityScanSession session;
    final ServiceBinder serviceBinder;
    final boolean forceBind;

    public EngineUpdateServiceListener(SecurityScanSession session, ServiceBinder serviceBinder) {
        this.session = session;
        this.serviceBinder = serviceBinder;
        // Always true, so startStatusMonitor always receives true.
        this.forceBind = true;
    }

    @Override
    public final void onConnected(IBinder iBinder) {
        // If the session was cancelled or failed before the connection came up, the binding is
        // dropped without starting the monitor.
        if (!session.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                // Assigned before startStatusMonitor runs, so the session field always refers to
                // the callback the service was given.
                session.scanCallback = new EngineUpdateListener.ScanCallbackStub() {
                    @Override
                    public final void onStarted() throws RemoteException {
                        if (session.running.get()) {
                            // Iteration over the concurrent map tolerates listeners being added or
                            // removed meanwhile; a listener removed between keySet and get yields
                            // a null handler and is skipped.
                            for (ScanEvents.ScanProgressListener listener : session.listeners.keySet()) {
                                Handler handler = session.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new EngineUpdateStartedRunnable(session, listener));
                                }
                            }
                        }

                    }

                    @Override
                    public final void onProgress(final int progress) throws RemoteException {
                        if (session.running.get()) {
                            for (ScanEvents.ScanProgressListener listener : session.listeners.keySet()) {
                                Handler handler = session.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new EngineUpdateProgressRunnable(session, listener, progress));
                                }
                            }
                        }

                    }

                    @Override
                    public final void onCompleted(final long l) throws RemoteException {
                        // Only one completion wins, even if it races with a failure or arrives
                        // twice.
                        if (session.running.compareAndSet(true, false)) {
                            for (ScanEvents.ScanProgressListener listener : session.listeners.keySet()) {
                                Handler handler = session.listeners.get(listener);
                                if (handler != null) {
                                    handler.post(new EngineUpdateCompletedRunnable(session, listener, l));
                                }
                            }
                            // release also calls cancel, which binds again to send stopStatusMonitor. Its
                            // dispatch does nothing because running is already false.
                            session.release();
                        }

                        // Unbinding sits outside the guard, so a late or repeated completion still
                        // releases this binding.
                        serviceBinder.unbind();
                    }

                    @Override
                    public final void onFailed(int code, String message) throws RemoteException {
                        // The listeners get the service's code only if the update was still
                        // running.
                        session.dispatchResult(code, message);
                        serviceBinder.unbind();
                    }
                };
                IEngineService.Stub.asInterface(iBinder).startStatusMonitor(this.forceBind, session.scanCallback);
            } catch (Exception e) {
                // Code 4 marks an exception while starting the monitor, matching the engine-info
                // path.
                session.dispatchResult(4, e.getMessage());
                this.serviceBinder.unbind();
            }

        }
    }

    @Override
    public final void onDisconnected() {
        // Code 5 marks a lost connection; it has no effect once running is already false.
        session.dispatchResult(5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
