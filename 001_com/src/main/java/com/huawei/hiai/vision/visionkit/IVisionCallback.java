/*
 * Declares a one-method Binder callback that carries an AnnotateResult, with a Stub for the
 * receiving side and a Proxy for the calling side. asInterface chooses between them by looking for
 * a local object under DESCRIPTOR, just as IHwVisionService does. IHwVisionService passes
 * instances of this type as the callback binder in its analysis calls.
 */
package com.huawei.hiai.vision.visionkit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

public interface IVisionCallback extends IInterface {
    public static abstract class Stub extends Binder implements IVisionCallback {
        /**
         * Proxy writes this string as the token, and onTransact checks it before dispatching; both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.vision.visionkit.IVisionCallback";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements IVisionCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onResult(AnnotateResult annotateResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the receiver's onTransact returns; readException then rethrows
                    // anything the receiver reported.
                    this.mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IVisionCallback asInterface(IBinder obj) {
            // A null binder gives null, a binder registered locally under DESCRIPTOR gives the
            // Stub itself, and any other binder is wrapped in a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IVisionCallback)) {
                return new Proxy(obj);
            }
            return (IVisionCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // the result is filled in by the callback and written back to the caller
                AnnotateResult _arg0 = new AnnotateResult();
                onResult(_arg0);
                reply.writeNoException();
                reply.writeInt(1);
                _arg0.writeToParcel(reply, 1);
                return true;
            } else if (code != 1598968902) {
                // Codes other than 1 and the descriptor query go to Binder.onTransact, which
                // returns false for codes it does not know.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    void onResult(AnnotateResult annotateResult) throws RemoteException;
}
