/*
 * Binder interface over which task progress, finish, stop and error are reported. Stub unpacks
 * incoming transactions by code and calls the matching method; Proxy packs the same arguments into
 * a Parcel and sends them over the remote binder. Both sides must agree on the descriptor, the
 * transaction codes and the argument order, or calls fail the interface check or read wrong
 * values.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IAccessibilityProcessListener extends IInterface {
    public abstract void onProgress(int currentProgress, int maxProgress,
            String runningTaskName) throws RemoteException;

    public abstract void onFinished() throws RemoteException;

    public abstract void onStopped() throws RemoteException;

    public abstract void onError(int errorCode, String errDes)
            throws RemoteException;

    /**
     * Extend Stub to receive reports; the constructor registers this object under the descriptor
     * so queryLocalInterface finds it in the same process and no Parcel round trip is made.
     */
    public static abstract class Stub extends Binder implements
            IAccessibilityProcessListener {
        private static final String DESCRIPTOR = "com.tormerio.device.clean.accessibility.IAccessibilityProcessListener";
        /**
         * Codes are not in declaration order: onFinished is 1 and onProgress 2. Proxy and Stub
         * share these constants, so they match, but a peer with another numbering would call the
         * wrong method.
         */
        static final int TRANSACTION_onProgress = 2;
        static final int TRANSACTION_onFinished = 1;
        static final int TRANSACTION_onStopped = 3;
        static final int TRANSACTION_onError = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the query for this interface's descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onProgress:
                    // enforceInterface checks the token Proxy wrote first and throws
                    // SecurityException if it does not match.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads arguments in the order Proxy writes them: current, max, then the task
                    // name.
                    onProgress(data.readInt(), data.readInt(), data.readString());
                    // Marks the reply as carrying no exception, so the caller's readException
                    // returns normally.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    onFinished();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onStopped:
                    data.enforceInterface(DESCRIPTOR);
                    onStopped();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Created in IAccessibilityTaskService.Stub when the listener lives in another process;
         * each call blocks on transact with flags 0 until the Stub replies, then rethrows any
         * exception the reply carries.
         */
        static final class Proxy implements IAccessibilityProcessListener {
            private IBinder remote;

            Proxy(IBinder remotea) {
                this.remote = remotea;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onProgress(int currentProgress, int maxProgress,
                                   String runningTaskName) throws RemoteException {
                // Both parcels come from a pool and are returned in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(currentProgress);
                    data.writeInt(maxProgress);
                    data.writeString(runningTaskName);
                    this.remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onStopped() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onStopped, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int errorCode, String errDes)
                    throws RemoteException {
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
