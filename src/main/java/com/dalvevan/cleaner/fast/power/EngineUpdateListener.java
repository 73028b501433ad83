package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Virus database update events sent by the security service.
 */
public interface EngineUpdateListener extends IInterface {
    void onStarted() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onCompleted(long time) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    abstract class ScanCallbackStub extends Binder implements EngineUpdateListener {
        static final String DESCRIPTOR = "com.dalvevan.cleaner.fast.power.EngineUpdateListener";

        public ScanCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
