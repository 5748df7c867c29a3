package com.garlaza.play;

/** Result of a stream request. */
public interface GetStreamCallBack {
    void onSuccess();

    void onFail();
}
