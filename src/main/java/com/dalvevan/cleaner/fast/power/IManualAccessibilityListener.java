/*
 * Binder interface over which a manual run reports its outcome: onCompleted on success, or onError
 * with a code and description. The Stub side dispatches the two transaction codes to these
 * methods; the Proxy side sends them over the remote binder and waits for the reply.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IManualAccessibilityListener extends IInterface {
    public abstract void onCompleted() throws RemoteException;

    public abstract void onError(int errorCode, String errDes)
            throws RemoteException;

    /**
     * Subclasses implement onCompleted, onError and asBinder; onTransact checks the interface
     * token before each dispatch.
     */
    public static abstract class Stub extends Binder implements
            IManualAccessibilityListener {
        private static final String DESCRIPTOR = "com.tormerio.device.clean.accessibility.IManualAccessibilityListener";
        /**
         * onCompleted is 1 and onError 2, shared with Proxy so both ends dispatch to the same
         * method.
         */
        static final int TRANSACTION_onCompleted = 1;
        static final int TRANSACTION_onError = 2;

        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onCompleted:
                    data.enforceInterface(DESCRIPTOR);
                    onCompleted();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads errorCode before errDes, matching Proxy.onError.
                    onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Built in IAccessibilityTaskService.Stub when the listener binder is not a local object;
         * each call is synchronous (flags 0) and rethrows exceptions the receiver wrote into the
         * reply.
         */
        static final class Proxy implements IManualAccessibilityListener {
            private IBinder remote;

            Proxy(IBinder remotea) {
                this.remote = remotea;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onCompleted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int errorCode, String errDes)
                    throws RemoteException {
                // Parcels are recycled in finally whether or not the transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(errDes);
                    this.remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
