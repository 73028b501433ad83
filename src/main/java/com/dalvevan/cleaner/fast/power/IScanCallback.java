package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * Scan events sent by the security service: the total, each reported item, the end.
 */
public interface IScanCallback extends IInterface {
    void onProgress(int total) throws RemoteException;

    void onFoundError(int code, String message) throws RemoteException;

    void onFound(int id, HSSecurityInfo info) throws RemoteException;

    void onFinished() throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IScanCallback {
        static final String DESCRIPTOR = "com.dalvevan.cleaner.fast.power.IScanCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanCallback asInterface(IBinder binder) {
            return binder == null ? null : (IScanCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
