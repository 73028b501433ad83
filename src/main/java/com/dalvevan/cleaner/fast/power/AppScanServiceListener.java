/*
 * Starts an app scan on the bound engine service and forwards its callbacks to a
 * ScanCallbackDispatcher. On connection it stores an IScanCallback stub in dispatcher.callback and
 * calls scanApps with the scan type and app filter. Progress and found items are forwarded while
 * the scan is running. Finish, failure, exceptions and disconnection end the scan through the
 * dispatcher's once-only methods and then unbind.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;

public final class AppScanServiceListener implements ServiceBinder.ServiceListener {
    final ScanCallbackDispatcher dispatcher;
    final ServiceBinder serviceBinder;
    final int       type;
    final HSAppFilter filter;

    public AppScanServiceListener(final ScanCallbackDispatcher dispatcher, final ServiceBinder serviceBinder, final int type, final HSAppFilter filter) {
        this.dispatcher = dispatcher;
        this.serviceBinder = serviceBinder;
        this.type = type;
        this.filter = filter;
    }

    @Override
    public final void onConnected(IBinder service) {
        // A scan cancelled before the connection arrived is not started; the binding is just
        // released.
        if (!dispatcher.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                dispatcher.callback = new IScanCallback.Stub() {
                    // Collects each finding for onFinished. Error entries from onFoundError are
                    // reported to listeners but are not added to this list.
                    List<HSSecurityInfo> results = new ArrayList<>();

                    @Override public final void onProgress(final int progress) throws RemoteException {
                        ScanCallbackDispatcher.notifyProgress(dispatcher, progress);
                    }

                    @Override public final void onFoundError(final int code, String message) throws RemoteException {
                        // The error is wrapped in a new HSSecurityInfo with h and c filled, so
                        // listeners receive it through the same onFound path as real findings.
                        final HSSecurityInfo securityInfo = new HSSecurityInfo();
                        securityInfo.h = 2;
                        securityInfo.c = message;
                        ScanCallbackDispatcher.notifyFound(dispatcher, code, securityInfo);
                    }

                    @Override public final void onFound(final int id, final HSSecurityInfo info) throws RemoteException {
                        results.add(info);
                        ScanCallbackDispatcher.notifyFound(dispatcher, id, info);
                    }

                    @Override public final void onFinished() throws RemoteException {
                        // notifyFinished posts only if the scan is still running, so a scan
                        // already ended by cancel or error gets no finish callback.
                        ScanCallbackDispatcher.notifyFinished(dispatcher, results);
                        serviceBinder.unbind();
                    }

                    @Override public final void onFailed(int code, String message) throws RemoteException {
                        dispatcher.notifyError(code, message);
                        serviceBinder.unbind();
                    }
                };
                IEngineService.Stub.asInterface(service).scanApps(type, filter, dispatcher.callback);
            } catch (Exception e) {
                // Reported with code 4 and the exception message. notifyError posts onStopped to
                // each listener at most once.
                dispatcher.notifyError(4, e.getMessage());
                serviceBinder.unbind();
            }
        }
    }

    @Override
    public final void onDisconnected() {
        // Disconnection uses code 5; nothing is posted if the scan already ended.
        dispatcher.notifyError(5, "Service Disconnected");
        serviceBinder.unbind();
    }
}
