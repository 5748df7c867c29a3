package com.mivaro.snblemodule.callback;

import com.mivaro.snblemodule.exception.BleException;

public abstract class BleWriteCallback {

    /** current and total count the packets of a split write (1-based); hexStr is justWrite in hex. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite, String hexStr);

    public abstract void onWriteFailure(BleException exception);
}
