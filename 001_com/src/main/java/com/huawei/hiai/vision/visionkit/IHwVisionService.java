/*
 * Defines a Binder IPC contract for an image-analysis service, together with both ends of its
 * transport. Proxy turns each interface call into a Parcel and sends it through transact;
 * Stub.onTransact reads that Parcel back and calls the real implementation. asInterface chooses
 * between the two, returning the local object when caller and service share a process. Both ends
 * must agree on the transaction codes and on the exact write order: interface token, then each
 * nullable Parcelable as a presence int followed by its body, then the callback binder. Replies
 * carry an exception header, then one of three payloads: a presence int plus an AnnotateResult, a
 * string, or a 0/1 boolean int.
 */
package com.huawei.hiai.vision.visionkit;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * Every method can throw RemoteException, because any of them may cross a process boundary through
 * Proxy; an in-process Stub implementation is called directly instead.
 */
public interface IHwVisionService extends IInterface {
    /**
     * Through Proxy, a null return means the service wrote a zero presence flag instead of a
     * result. Any argument, including the callback, may be null; a null is encoded as a 0 flag or
     * a null binder.
     */
    AnnotateResult annotateBitmap(Bitmap bitmap, Feature feature,
            IVisionCallback callback) throws RemoteException;

    /**
     * The two bitmaps travel in this order, and onTransact reads primary before support, so
     * swapping the arguments changes which image the service treats as primary.
     */
    AnnotateResult annotateBitmapPair(Bitmap primaryBitmap, Bitmap supportBitmap,
            Feature feature, IVisionCallback callback) throws RemoteException;

    /**
     * Only the path string crosses the binder, not pixel data; a null path goes through
     * writeString and arrives as null from readString.
     */
    AnnotateResult annotateImagePath(String imagePath, Feature feature,
            IVisionCallback callback) throws RemoteException;

    AnnotateResult detectBitmap(Bitmap bitmap, Feature feature, IVisionCallback callback)
            throws RemoteException;

    AnnotateResult decodeBitmap(Bitmap bitmap, Feature feature, IVisionCallback callback)
            throws RemoteException;

    /**
     * The reply holds a bare string with no presence flag, so the service may hand back null.
     */
    String getServiceName() throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * The request type is sent as a raw int and the answer comes back as an int, where any nonzero
     * value reads as true.
     */
    boolean isFeatureSupported(int requestType) throws RemoteException;

    /**
     * Encoded the same way as isFeatureSupported but dispatched on code 11, so the two cannot be
     * told apart by payload alone.
     */
    boolean isModelAvailable(int modelType) throws RemoteException;

    AnnotateResult recognizeBitmap(Bitmap bitmap, Feature feature,
            IVisionCallback callback) throws RemoteException;

    AnnotateResult scanBitmap(Bitmap bitmap, Feature feature, IVisionCallback callback)
            throws RemoteException;

    /**
     * A service subclasses Stub, implements the interface methods and hands out the Stub as its
     * binder; Binder then calls onTransact once for each incoming call.
     */
    public static abstract class Stub extends Binder implements IHwVisionService {
        /**
         * Every Proxy call writes this string as its interface token, and onTransact checks it
         * with enforceInterface, so both ends must carry the identical string or calls are
         * rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.vision.visionkit.IHwVisionService";
        /**
         * The numbering does not follow declaration order; the numbers, not the names, form the
         * wire contract, so changing one breaks callers built against the old values.
         */
        static final int TRANSACTION_annotateBitmap = 3;
        static final int TRANSACTION_annotateBitmapPair = 4;
        static final int TRANSACTION_annotateImagePath = 9;
        static final int TRANSACTION_decodeBitmap = 8;
        static final int TRANSACTION_detectBitmap = 5;
        static final int TRANSACTION_getServiceName = 1;
        static final int TRANSACTION_getVersion = 2;
        static final int TRANSACTION_isFeatureSupported = 10;
        static final int TRANSACTION_isModelAvailable = 11;
        static final int TRANSACTION_recognizeBitmap = 7;
        static final int TRANSACTION_scanBitmap = 6;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the Stub itself; this is what lets asInterface skip the proxy inside one
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Client side of the contract. Each method obtains two Parcels, writes the request,
         * transacts synchronously, reads the reply and recycles both Parcels.
         */
        public static class Proxy implements IHwVisionService {
            /**
             * The remote service binder that every transact in this class goes through; it is set
             * once by the constructor.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so passing the proxy on to
                // other code forwards the original binder.
                return this.mRemote;
            }

            /**
             * Trace: a bitmap, a null feature and a null callback produce the data token, 1,
             * bitmap body, 0, null binder. onTransact case 5 then reads flag 1 and rebuilds the
             * Bitmap, reads flag 0 and leaves the feature null, and asInterface turns the null
             * binder into a null callback.
             */
            @Override
            public AnnotateResult detectBitmap(Bitmap input, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The leading 1 or 0 flag tells the receiver whether a Parcelable body
                    // follows; without it, the reader could not tell a null argument from the next
                    // field.
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A missing callback is written as a null binder rather than being skipped, so
                    // the field positions the Stub reads stay fixed.
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Flags 0 make this a blocking call that waits for the reply; a dead service
                    // process surfaces here as RemoteException.
                    this.mRemote.transact(Stub.TRANSACTION_detectBitmap, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply. The exception
                    // header comes before the payload, so it must be read first or the result read
                    // would start at the wrong position.
                    _reply.readException();
                    // A zero flag means the service returned null, so _result stays null and no
                    // AnnotateResult body is read.
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult annotateBitmap(Bitmap input, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_annotateBitmap, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult annotateBitmapPair(Bitmap primaryBitmap, Bitmap supportBitmap, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (primaryBitmap != null) {
                        _data.writeInt(1);
                        primaryBitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (supportBitmap != null) {
                        _data.writeInt(1);
                        supportBitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_annotateBitmapPair, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult scanBitmap(Bitmap input, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_scanBitmap, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult recognizeBitmap(Bitmap bitmap, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_recognizeBitmap, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult decodeBitmap(Bitmap bitmap, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_decodeBitmap, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AnnotateResult annotateImagePath(String imagePath, Feature feature, IVisionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AnnotateResult _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString records null by itself, so no separate flag is needed here.
                    _data.writeString(imagePath);
                    if (feature != null) {
                        _data.writeInt(1);
                        feature.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_annotateImagePath, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = AnnotateResult.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFeatureSupported(int requestType) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestType);
                    // The literal 10 must stay equal to TRANSACTION_isFeatureSupported, the code
                    // onTransact dispatches on.
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    // The service writes 1 for true and 0 for false; any nonzero value is accepted
                    // as true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isModelAvailable(int modelType) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(modelType);
                    // The literal 11 must stay equal to TRANSACTION_isModelAvailable.
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1 is TRANSACTION_getServiceName; only the interface token is sent.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The service writes the name with writeString right after the exception
                    // header, so it is read directly with no presence flag.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2 is TRANSACTION_getVersion; the reply is decoded the same way as
                    // getServiceName.
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * A null binder gives null. A binder registered in this process under DESCRIPTOR is
         * returned as the Stub itself, so calls skip Parceling; any other binder is wrapped in a
         * new Proxy.
         */
        public static IHwVisionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object of some other type, registered under the
            // same descriptor, from being cast; such a binder is treated as remote.
            if (iin == null || !(iin instanceof IHwVisionService)) {
                return new Proxy(obj);
            }
            return (IHwVisionService) iin;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so handing it to another process exposes this object's
            // onTransact.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by all cases that return an AnnotateResult, so one declaration serves codes 3
            // to 9.
            AnnotateResult _result;
            // 1598968902 is the interface descriptor query
            if (code != 1598968902) {
                // Used only by the isModelAvailable case to carry the boolean it writes.
                boolean _result2 = false;
                switch (code) {
                    case TRANSACTION_getServiceName /*1*/:
                        // enforceInterface has to run first: it consumes the token Proxy wrote
                        // first, so every later read lines up with the matching write.
                        data.enforceInterface(DESCRIPTOR);
                        String _result3 = getServiceName();
                        reply.writeNoException();
                        reply.writeString(_result3);
                        return true;
                    case TRANSACTION_getVersion /*2*/:
                        data.enforceInterface(DESCRIPTOR);
                        String _result4 = getVersion();
                        reply.writeNoException();
                        reply.writeString(_result4);
                        return true;
                    case TRANSACTION_annotateBitmap /*3*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg0 = null;
                        // Mirrors the Proxy presence flag: 0 leaves the argument null and no
                        // Bitmap body is read.
                        if (data.readInt() != 0) {
                            _arg0 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg1 = null;
                        if (data.readInt() != 0) {
                            _arg1 = Feature.CREATOR.createFromParcel(data);
                        }
                        // A null binder gives a null callback; a binder from another process is
                        // wrapped in an IVisionCallback.Stub.Proxy.
                        IVisionCallback _arg2 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        // writeNoException runs only if the implementation returns normally, so a
                        // thrown exception never leaves a half-written success reply.
                        _result = annotateBitmap(_arg0, _arg1, _arg2);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this as
                            // a return value, whereas Proxy writes its arguments with flag 0.
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_annotateBitmapPair /*4*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg02 = null;
                        // Three presence flags are read here, for the primary bitmap, the support
                        // bitmap and the feature, in the order annotateBitmapPair wrote them.
                        if (data.readInt() != 0) {
                            _arg02 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Bitmap _arg1_bmp2 = null;
                        if (data.readInt() != 0) {
                            _arg1_bmp2 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg2_feature = null;
                        if (data.readInt() != 0) {
                            _arg2_feature = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg3_callback = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = annotateBitmapPair(_arg02, _arg1_bmp2, _arg2_feature, _arg3_callback);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_detectBitmap /*5*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg03 = null;
                        if (data.readInt() != 0) {
                            _arg03 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg12 = null;
                        if (data.readInt() != 0) {
                            _arg12 = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg22 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = detectBitmap(_arg03, _arg12, _arg22);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_scanBitmap /*6*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg04 = null;
                        if (data.readInt() != 0) {
                            _arg04 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg13 = null;
                        if (data.readInt() != 0) {
                            _arg13 = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg23 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = scanBitmap(_arg04, _arg13, _arg23);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_recognizeBitmap /*7*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg05 = null;
                        if (data.readInt() != 0) {
                            _arg05 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg14 = null;
                        if (data.readInt() != 0) {
                            _arg14 = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg24 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = recognizeBitmap(_arg05, _arg14, _arg24);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_decodeBitmap /*8*/:
                        data.enforceInterface(DESCRIPTOR);
                        Bitmap _arg06 = null;
                        if (data.readInt() != 0) {
                            _arg06 = Bitmap.CREATOR.createFromParcel(data);
                        }
                        Feature _arg15 = null;
                        if (data.readInt() != 0) {
                            _arg15 = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg25 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = decodeBitmap(_arg06, _arg15, _arg25);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_annotateImagePath /*9*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The path is read as a bare string first, with no presence flag, matching
                        // annotateImagePath in Proxy.
                        String _arg07 = data.readString();
                        Feature _arg16 = null;
                        if (data.readInt() != 0) {
                            _arg16 = Feature.CREATOR.createFromParcel(data);
                        }
                        IVisionCallback _arg26 = com.huawei.hiai.vision.visionkit.IVisionCallback.Stub.asInterface(data.readStrongBinder());
                        _result = annotateImagePath(_arg07, _arg16, _arg26);
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        // Codes 10 and 11 are handled in this inner switch; any other code falls
                        // through to Binder, so a new transaction must get a case in one of the
                        // two switches.
                        switch (code) {
                            case TRANSACTION_isFeatureSupported /*10*/:
                                data.enforceInterface(DESCRIPTOR);
                                int _arg08 = data.readInt();
                                boolean _result5 = isFeatureSupported(_arg08);
                                reply.writeNoException();
                                // The boolean goes back as 1 or 0, which Proxy turns back into a
                                // boolean through its nonzero check.
                                reply.writeInt(_result5 ? 1 : 0);
                                return true;
                            case TRANSACTION_isModelAvailable /*11*/:
                                data.enforceInterface(DESCRIPTOR);
                                int _arg09 = data.readInt();
                                boolean _result6 = isModelAvailable(_arg09);
                                reply.writeNoException();
                                // _result2 starts false and is set only here, so the int written
                                // below equals the value isModelAvailable returned.
                                if (_result6) {
                                    _result2 = true;
                                }
                                reply.writeInt(_result2 ? 1 : 0);
                                return true;
                            default:
                                // Codes not handled here go to Binder.onTransact, which handles
                                // the standard binder codes and returns false for unknown ones.
                                return super.onTransact(code, data, reply, flags);
                        }
                }
            } else {
                // The descriptor is answered without enforceInterface, because this request
                // carries no interface token.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
