package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

/**
 * Answer to an engine update-info request.
 */
public interface EngineInfoCallback extends IInterface {
    void onInfo(HSSecurityEngineInfo info) throws RemoteException;

    void onFailure(int code, String message) throws RemoteException;

    abstract class EngineInfoCallbackStub extends Binder implements EngineInfoCallback {
        static final String DESCRIPTOR = "com.dalvevan.cleaner.fast.power.EngineInfoCallback";

        public EngineInfoCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
