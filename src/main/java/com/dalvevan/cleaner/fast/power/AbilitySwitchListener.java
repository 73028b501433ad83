package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

/**
 * Engine ability-mode switch events sent by the security service.
 */
public interface AbilitySwitchListener extends IInterface {
    void onStarted() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onSuccess(HSSecurityEngineInfo info) throws RemoteException;

    void onFailure(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements AbilitySwitchListener {
        static final String DESCRIPTOR = "com.dalvevan.cleaner.fast.power.AbilitySwitchListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
