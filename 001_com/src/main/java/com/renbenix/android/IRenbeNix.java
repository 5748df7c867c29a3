/*
 * Defines a Binder IPC contract with three calls: send a request string and get a string back, and
 * register or unregister a callback binder. Stub runs in the serving process, where onTransact
 * checks the interface token, unpacks the Parcel, calls the concrete implementation and writes the
 * reply. Proxy runs in the caller, where each method writes the token and arguments, calls
 * transact with the matching code, and reads back any exception and result. asInterface chooses
 * between them, so a caller in the same process gets the local object and a remote caller gets a
 * Proxy.
 */
package com.renbenix.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRenbeNix extends IInterface
{
    public static abstract class Stub extends Binder implements IRenbeNix
    {
        /**
         * Every Proxy call writes this token first and onTransact checks it with enforceInterface,
         * so both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.renbenix.android.IRenbeNix";

        /**
         * Proxy and onTransact share these codes, so changing one side alone sends calls to the
         * wrong method; user codes start at 1, Binder's FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_processRequest = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_unregisterCallback = 3;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the binder lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when one is attached in this
         * process; otherwise it wraps the binder in a new Proxy.
         */
        public static IRenbeNix asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && ((iin instanceof IRenbeNix)))) {
                return ((IRenbeNix)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_processRequest:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string in the order Proxy.processRequest wrote it, and writes
                    // writeNoException before the result so the caller's readException finds a
                    // clean header.
                    String _result = this.processRequest(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;

                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRenbeNix
        {
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public String processRequest(String data) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                // The try/finally recycles both pooled Parcels even when transact or readException
                // throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    // Flag 0 makes this a blocking two-way call, so the reply is filled before
                    // readException runs, and an exception written by the server is rethrown here.
                    mRemote.transact(Stub.TRANSACTION_processRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(IRemoteServiceCallback callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than dereferenced.
                    _data.writeStrongBinder((callback != null)?callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null)?callback.asBinder():null);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    public String processRequest(String data) throws RemoteException;

    public void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;
}
