/*
 * Scans a given list of security records on the bound engine service and relays the results to a
 * ScanCallbackDispatcher. On connection, if the dispatcher is still running, it installs an
 * IScanCallback stub and calls scanSecurityInfo with the list. Unlike the app-scan listener, it
 * keeps error entries in the results and sorts the results by danger level before the finish
 * event. Failure, exceptions and disconnection end the run through notifyError and unbind.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.IBinder;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SecurityInfoScanServiceListener implements ServiceBinder.ServiceListener {
    final ScanCallbackDispatcher dispatcher;
    final ServiceBinder serviceBinder;
    final List          list;

    public SecurityInfoScanServiceListener(final ScanCallbackDispatcher dispatcher, final ServiceBinder serviceBinder, final List list) {
        this.dispatcher = dispatcher;
        this.serviceBinder = serviceBinder;
        this.list = list;
    }

    @Override
    public final void onConnected(IBinder service) {
        if (!dispatcher.running.get()) {
            serviceBinder.unbind();
        } else {
            try {
                dispatcher.callback = new IScanCallback.Stub() {
                    // Accumulates both found items and error entries for the sorted list passed on
                    // when the scan finishes.
                    List<HSSecurityInfo> results = new ArrayList<>();

                    @Override public final void onProgress(final int progress) throws RemoteException {
                        ScanCallbackDispatcher.notifyProgress(dispatcher, progress);
                    }

                    @Override public final void onFoundError(final int code, String message) throws RemoteException {
                        final HSSecurityInfo securityInfo = new HSSecurityInfo();
                        securityInfo.h = 2;
                        securityInfo.c = message;
                        // Error entries join the results, so the finished list can hold them
                        // alongside real findings.
                        results.add(securityInfo);
                        ScanCallbackDispatcher.notifyFound(dispatcher, code, securityInfo);
                    }

                    @Override public final void onFound(final int id, final HSSecurityInfo info) throws RemoteException {
                        ScanCallbackDispatcher.notifyFound(dispatcher, id, info);
                        results.add(info);
                    }

                    @Override public final void onFinished() throws RemoteException {
                        // The order comes from HandlerFactory.compare on getDangerLevel values.
                        // Collections.sort is stable, so entries with equal levels keep the order
                        // in which they arrived.
                        Collections.sort(results, new Comparator() {
                            @Override public final int compare(Object obj, Object obj2) {
                                HSSecurityInfo hsSecurityInfo = (HSSecurityInfo) obj;
                                HSSecurityInfo hsSecurityInfo2 = (HSSecurityInfo) obj2;
                                return HandlerFactory.compare(hsSecurityInfo.getDangerLevel(), hsSecurityInfo2.getDangerLevel());
                            }
                        });
                        // The sorted list object itself is what listeners receive.
                        ScanCallbackDispatcher.notifyFinished(dispatcher, results);
                        serviceBinder.unbind();
                    }

                    @Override public final void onFailed(int code, String message) throws RemoteException {
                        dispatcher.notifyError(code, message);
                        serviceBinder.unbind();
                    }
                };
                IEngineService.Stub.asInterface(service).scanSecurityInfo(list, dispatcher.callback);
            } catch (Exception e) {
                // Reported with code 4 and the exception message, through the once-only
                // notifyError.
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
