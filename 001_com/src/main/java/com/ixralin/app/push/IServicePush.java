/*
 * Carries the push service's five calls over Binder. The service side extends Stub and implements
 * the five methods. Clients pass the binder they got from binding to Stub.asInterface and call the
 * returned object. Across processes, Proxy packs each call into a Parcel with the descriptor and a
 * transaction code; onTransact unpacks it, calls the implementation, and writes either an
 * exception or the result into the reply. Booleans travel as the ints 1 and 0 in both directions.
 */
package com.ixralin.app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the push service: switch it and its common status on or off, read them,
 * and read the device's push token.
 */
public interface IServicePush extends IInterface {
    void iSetCommonStatus(boolean onOff) throws RemoteException;

    void iSetEanbled(boolean openFlag) throws RemoteException;

    String iGetPushTokenId() throws RemoteException;

    boolean iIsEanbled() throws RemoteException;

    boolean iGetCommonStatus() throws RemoteException;

    abstract class Stub extends Binder implements IServicePush {
        /**
         * Each proxy call writes this string as its token, and enforceInterface checks it, so both
         * sides must use the same text.
         */
        private static final String DESCRIPTOR = "com.ixralin.app.push.IServicePush";

        /**
         * Proxy and onTransact must agree on these codes. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION, and renumbering them breaks any client built with the
         * old numbers.
         */
        static final int TRANSACTION_iSetCommonStatus = 1;
        static final int TRANSACTION_iSetEanbled = 2;
        static final int TRANSACTION_iGetPushTokenId = 3;
        static final int TRANSACTION_iIsEanbled = 4;
        static final int TRANSACTION_iGetCommonStatus = 5;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process can find it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServicePush asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives a null interface, so callers must check the result.
                return null;
            }
            // In the service's own process, the local Stub comes back and calls are plain Java
            // calls; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServicePush) {
                return (IServicePush) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The system's query for the interface name is answered without a token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_iSetCommonStatus:
                    // Reads the token the proxy wrote and throws SecurityException if it names
                    // another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, mirroring the proxy's 1 or 0.
                    iSetCommonStatus(data.readInt() != 0);
                    // The no-exception header must come before any result, because Proxy reads it
                    // first with readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_iSetEanbled:
                    data.enforceInterface(DESCRIPTOR);
                    iSetEanbled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_iGetPushTokenId:
                    data.enforceInterface(DESCRIPTOR);
                    String s = iGetPushTokenId();
                    reply.writeNoException();
                    // A null token is carried as null and comes back as null from readString.
                    reply.writeString(s);
                    return true;
                case TRANSACTION_iIsEanbled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = iIsEanbled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                case TRANSACTION_iGetCommonStatus:
                    data.enforceInterface(DESCRIPTOR);
                    boolean status = iGetCommonStatus();
                    reply.writeNoException();
                    reply.writeInt(status ? 1 : 0);
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServicePush {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so callers get the real connection to
                // the service.
                return remote;
            }

            @Override
            public void iSetCommonStatus(boolean onOff) throws RemoteException {
                // The parcels come from a shared pool; the finally block returns them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(onOff ? 1 : 0);
                    // Flag 0 makes a two-way call, so the calling thread waits until the service
                    // has answered.
                    remote.transact(TRANSACTION_iSetCommonStatus, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply; otherwise
                    // it only consumes the header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void iSetEanbled(boolean openFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(openFlag ? 1 : 0);
                    remote.transact(TRANSACTION_iSetEanbled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String iGetPushTokenId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_iGetPushTokenId, data, reply, 0);
                    reply.readException();
                    // Reads in the same order that onTransact wrote: first the header, then the
                    // string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean iIsEanbled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_iIsEanbled, data, reply, 0);
                    reply.readException();
                    // Any nonzero int means true, matching onTransact's 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean iGetCommonStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_iGetCommonStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
