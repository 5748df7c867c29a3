/*
 * Binder plumbing for a three-call callback: Stub is the receiving side, turning each incoming
 * transaction code back into a method call, and Proxy is the sending side, packing the arguments
 * into a Parcel and blocking on transact until the reply comes. Both sides must agree on the
 * descriptor, the transaction codes and the exact order in which arguments are written and read.
 */
package com.renbenix.android;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the wallet's pay service calls back on: start a screen, hide the loading screen or not,
 * and the end of the payment.
 */
public interface IRemoteServiceCallback extends IInterface
{
    public static abstract class Stub extends Binder implements IRemoteServiceCallback
    {
        private static final String DESCRIPTOR = "com.renbenix.android.IRemoteServiceCallback";

        /**
         * Codes 1 to 3 name the calls on the wire; changing one on only one side sends a call to
         * the wrong method or on to super.onTransact.
         */
        static final int TRANSACTION_startActivity = 1;
        static final int TRANSACTION_isHideLoadingScreen = 2;
        static final int TRANSACTION_payEnd = 3;

        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface find it from
            // within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteServiceCallback asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so calls go direct with no
            // parceling; only a remote binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteServiceCallback) {
                return (IRemoteServiceCallback) iin;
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
                    // Answers the framework's descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_startActivity:
                    // Checks the token Proxy wrote with writeInterfaceToken and throws
                    // SecurityException on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String className = data.readString();
                    int callingPid = data.readInt();
                    // An int flag comes before the Bundle: nonzero means a Bundle follows and 0
                    // means null, matching Proxy's 1/0 write.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    startActivity(packageName, className, callingPid, bundle);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_isHideLoadingScreen:
                    data.enforceInterface(DESCRIPTOR);
                    boolean hide = isHideLoadingScreen();
                    reply.writeNoException();
                    // Written after the no-exception header, which Proxy's readException consumes
                    // before it reads this int.
                    reply.writeInt(hide ? 1 : 0);
                    return true;

                case TRANSACTION_payEnd:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = data.readInt() != 0;
                    // The int is read before the string, matching the order in which Proxy writes
                    // them.
                    payEnd(result, data.readString());
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRemoteServiceCallback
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
            public void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException
            {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(className);
                    _data.writeInt(callingPid);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks until the other side replies.
                    mRemote.transact(TRANSACTION_startActivity, _data, _reply, 0);
                    // Rethrows on this side any exception that the receiving side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHideLoadingScreen() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isHideLoadingScreen, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void payEnd(boolean result, String message) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result ? 1 : 0);
                    _data.writeString(message);
                    mRemote.transact(TRANSACTION_payEnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

    public boolean isHideLoadingScreen() throws RemoteException;

    public void payEnd(boolean result, String message) throws RemoteException;
}
