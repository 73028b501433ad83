/*
 * Binder interface for the accessibility task service: a run over a list of strings, a manual run
 * for one package name, cancel and stop. asInterface returns the local object when caller and
 * service share a process and a Proxy otherwise. Proxy writes each call into a Parcel, and
 * Stub.onTransact reads it back in the same order and dispatches to the implementation. Listener
 * arguments travel as binders and are rewrapped on the receiving side.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface IAccessibilityTaskService extends IInterface
{
    /**
     * taskType and cleanFrom are passed through as plain ints; the manager passes its use and
     * cleanSource here.
     */
    public abstract void start(int taskType, List<String> runList, int cleanFrom, IAccessibilityProcessListener callback)
            throws RemoteException;

    public abstract void cancel() throws RemoteException;

    public abstract void startManual(int taskType, String pkgName, int cleanFrom, IManualAccessibilityListener callback)
            throws RemoteException;

    public abstract void stop() throws RemoteException;

    public static abstract class Stub extends Binder implements IAccessibilityTaskService {
        private static final String DESCRIPTOR = "com.tormerio.device.clean.accessibility.IAccessibilityTaskService";
        /**
         * Codes 1 to 4 follow declaration order; Proxy and onTransact share them, so renumbering
         * one side alone would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_start = 1;
        static final int TRANSACTION_cancel = 2;
        static final int TRANSACTION_startManual = 3;
        static final int TRANSACTION_stop = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskType = data.readInt();
                    // createStringArrayList returns null when the proxy wrote a null list, so
                    // start can receive null.
                    ArrayList<String> runList = data.createStringArrayList();
                    int cleanFrom = data.readInt();
                    // The listener arrives as a binder; a null binder yields a null callback.
                    IBinder binder = data.readStrongBinder();
                    IAccessibilityProcessListener callback = null;
                    if (binder != null) {
                        // When the listener lives in this process, queryLocalInterface returns its
                        // Stub and calls go to it directly; otherwise a Proxy forwards them back
                        // over binder. This relies on the listener's Stub registering under this
                        // same string.
                        IInterface local = binder.queryLocalInterface("com.tormerio.device.clean.accessibility.IAccessibilityProcessListener");
                        callback = local != null && local instanceof IAccessibilityProcessListener
                                ? (IAccessibilityProcessListener) local
                                : new IAccessibilityProcessListener.Stub.Proxy(binder);
                    }
                    // The reply is written only after start returns, so the caller's transact
                    // blocks for as long as start runs.
                    start(taskType, runList, cleanFrom, callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    cancel();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_startManual: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskType = data.readInt();
                    // pkgName is null if the caller wrote null.
                    String pkgName = data.readString();
                    int cleanFrom = data.readInt();
                    IBinder binder = data.readStrongBinder();
                    IManualAccessibilityListener callback = null;
                    if (binder != null) {
                        // Same local-or-Proxy choice as for the process listener.
                        IInterface local = binder.queryLocalInterface("com.tormerio.device.clean.accessibility.IManualAccessibilityListener");
                        callback = local != null && local instanceof IManualAccessibilityListener
                                ? (IManualAccessibilityListener) local
                                : new IManualAccessibilityListener.Stub.Proxy(binder);
                    }
                    startManual(taskType, pkgName, cleanFrom, callback);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns null for a null binder, the service object itself when it is in this process,
         * otherwise a new Proxy. The manager calls this on the binder it gets in onConnected.
         */
        public static IAccessibilityTaskService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface base = binder.queryLocalInterface(DESCRIPTOR);
            if ((base != null) && ((base instanceof IAccessibilityTaskService)))
            {
                return (IAccessibilityTaskService) base;
            }
            return new Proxy(binder);
        }

        /**
         * Each call below is a blocking transaction that writes the interface token first, then
         * the arguments in the order onTransact reads them, and rethrows any exception from the
         * reply.
         */
        static final class Proxy implements IAccessibilityTaskService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void start(int taskType, List<String> runList, int cleanFrom,
                                  IAccessibilityProcessListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskType);
                    // A null list is written as a marker so the receiving side reads null rather
                    // than an empty list.
                    data.writeStringList(runList);
                    data.writeInt(cleanFrom);
                    // Passes the listener's binder, not the object; the service reaches it back
                    // through that binder. Null is allowed and arrives as null.
                    data.writeStrongBinder(null == callback ? null : callback.asBinder());
                    this.remote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void cancel()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startManual(int taskType, String pkgName, int cleanFrom,
                                    IManualAccessibilityListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskType);
                    data.writeString(pkgName);
                    data.writeInt(cleanFrom);
                    data.writeStrongBinder(null == callback ? null : callback.asBinder());
                    this.remote.transact(TRANSACTION_startManual, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
