package com.mivaro.fpinterface;

/** Stand-in (device-fingerprint SDK): the answer of DeviceFp.init. */
public interface FpInitCallback {
    void onSuccess(DeviceFpInter dfp);

    void onFail(String msg);
}
