package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** What HSAccPartnerService offers its in-process clients over its binder. */
public interface AccPartnerInterface extends IInterface {
    boolean isAccessibilityEnabled() throws RemoteException;

    int addRequest(AccessibilityRequest request) throws RemoteException;

    void removeRequest(int requestId) throws RemoteException;

    boolean performGlobalAction(int actionCode) throws RemoteException;

    abstract class Stub extends Binder implements AccPartnerInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
